/*
 * Represents a catalog product as a greenDAO active entity keyed by a Long id. It holds display
 * text, flags stored as EnumSimNao and EnumSituacao values, media references and an optional
 * parent link through produtoPaiId. Two lists hang off it. fotoList is loaded lazily from the
 * FotoCatalogo DAO by id on first read and cached until resetFotoList, whereas categoriaList holds
 * only what setCategoriaList last stored and is never queried here. __setDaoSession attaches the
 * instance; without a session, delete, update and refresh throw DaoException, as does a photo read
 * when nothing is cached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ProdutoCatalogo extends AbstractEntity {

    /**
     * Primary key and the value passed to the photo query. Changing it after photos were loaded
     * leaves the old cached list in place until resetFotoList.
     */
    private Long id;
    private java.util.Date dataAtualizacao;
    private java.util.Date dataCadastro;
    private String descricaoProduto;
    private String imagemMini;
    /**
     * Yes/no flags such as destaque, lancamento and rowDel use EnumSimNao, while isFilho below is
     * a plain Boolean. Any of them may be null.
     */
    private EnumSimNao destaque;
    private String ficha;
    private EnumSimNao lancamento;
    private String nomeProduto;
    private String referencia;
    private String slug;
    private EnumSituacao status;
    private EnumSimNao rowDel;
    private String tag;
    private String descricaoTecnica;
    /**
     * Stored independently of produtoPaiId; this class does not check that the two agree.
     */
    private Boolean isFilho;
    /**
     * Parent reference kept as a plain Integer, whereas id is a Long; no parent object is loaded
     * from it.
     */
    private Integer produtoPaiId;
    private String acabamento;
    private String video1;
    private String video2;
    private Integer ordem;
    private String nome2;
    private java.util.Date data;
    private Integer cmsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProdutoCatalogoDao myDao;

    /**
     * Lazily loaded photo cache; null means not yet read and triggers a query on the next
     * getFotoList.
     */
    private List<FotoCatalogo> fotoList;
    /**
     * Plain holder with no query behind it. It stays null until setCategoriaList is called and is
     * returned exactly as stored.
     */
    private List<CategoriaCatalogo> categoriaList;

    public ProdutoCatalogo() {
    }

    public ProdutoCatalogo(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column field in declaration order; neither list is a parameter.
     */
    public ProdutoCatalogo(Long id, java.util.Date dataAtualizacao, java.util.Date dataCadastro, String descricaoProduto, String imagemMini, EnumSimNao destaque, String ficha, EnumSimNao lancamento, String nomeProduto, String referencia, String slug, EnumSituacao status, EnumSimNao rowDel, String tag, String descricaoTecnica, Boolean isFilho, Integer produtoPaiId, String acabamento, String video1, String video2, Integer ordem, String nome2, java.util.Date data, Integer cmsId) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.descricaoProduto = descricaoProduto;
        this.imagemMini = imagemMini;
        this.destaque = destaque;
        this.ficha = ficha;
        this.lancamento = lancamento;
        this.nomeProduto = nomeProduto;
        this.referencia = referencia;
        this.slug = slug;
        this.status = status;
        this.rowDel = rowDel;
        this.tag = tag;
        this.descricaoTecnica = descricaoTecnica;
        this.isFilho = isFilho;
        this.produtoPaiId = produtoPaiId;
        this.acabamento = acabamento;
        this.video1 = video1;
        this.video2 = video2;
        this.ordem = ordem;
        this.nome2 = nome2;
        this.data = data;
        this.cmsId = cmsId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With null, myDao is cleared as well, so the active methods throw DaoException, while an
        // already cached fotoList stays readable.
        myDao = daoSession != null ? daoSession.getProdutoCatalogoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public java.util.Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Override
    public void setDataAtualizacao(java.util.Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public java.util.Date getDataCadastro() {
        return dataCadastro;
    }

    @Override
    public void setDataCadastro(java.util.Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Stores the reference given, with no query, copy or persistence.
     */
    public void setCategoriaList(List<CategoriaCatalogo> categoriaList) {
        this.categoriaList = categoriaList;
    }

    public List<CategoriaCatalogo> getCategoriaList() {

        // Unlike getFotoList, there is no lazy load and no session check here: a detached instance
        // returns whatever was set, or null.
        return categoriaList;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public String getImagemMini() {
        return imagemMini;
    }

    public void setImagemMini(String imagemMini) {
        this.imagemMini = imagemMini;
    }

    /**
     * Pre-fills the photo cache. A non-null value stops getFotoList from querying, and null makes
     * the next read query again. Not synchronized, unlike resetFotoList.
     */
    public void setFotoList(List<FotoCatalogo> fotoList) {
        this.fotoList = fotoList;
    }

    public EnumSimNao getDestaque() {
        return destaque;
    }

    public void setDestaque(EnumSimNao destaque) {
        this.destaque = destaque;
    }

    public String getFicha() {
        return ficha;
    }

    public void setFicha(String ficha) {
        this.ficha = ficha;
    }

    public EnumSimNao getLancamento() {
        return lancamento;
    }

    public void setLancamento(EnumSimNao lancamento) {
        this.lancamento = lancamento;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public EnumSituacao getStatus() {
        return status;
    }

    public void setStatus(EnumSituacao status) {
        this.status = status;
    }

    public EnumSimNao getRowDel() {
        return rowDel;
    }

    public void setRowDel(EnumSimNao rowDel) {
        this.rowDel = rowDel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescricaoTecnica() {
        return descricaoTecnica;
    }

    public void setDescricaoTecnica(String descricaoTecnica) {
        this.descricaoTecnica = descricaoTecnica;
    }

    /**
     * Boxed Boolean; a caller writing if (getIsFilho()) gets a NullPointerException when the value
     * is unset.
     */
    public Boolean getIsFilho() {
        return isFilho;
    }

    public void setIsFilho(Boolean isFilho) {
        this.isFilho = isFilho;
    }

    public Integer getProdutoPaiId() {
        return produtoPaiId;
    }

    public void setProdutoPaiId(Integer produtoPaiId) {
        this.produtoPaiId = produtoPaiId;
    }

    public String getAcabamento() {
        return acabamento;
    }

    public void setAcabamento(String acabamento) {
        this.acabamento = acabamento;
    }

    public String getVideo1() {
        return video1;
    }

    public void setVideo1(String video1) {
        this.video1 = video1;
    }

    public String getVideo2() {
        return video2;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getNome2() {
        return nome2;
    }

    public void setNome2(String nome2) {
        this.nome2 = nome2;
    }

    public java.util.Date getData() {
        return data;
    }

    public void setData(java.util.Date data) {
        this.data = data;
    }

    public Integer getCmsId() {
        return cmsId;
    }

    public void setCmsId(Integer cmsId) {
        this.cmsId = cmsId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FotoCatalogo> getFotoList() {
        // A cached list is returned directly, skipping the session check.
        if (fotoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried outside the lock and keyed by the current id, so concurrent first reads may
            // each run this query.
            List<FotoCatalogo> fotoListNew = daoSession.getFotoCatalogoDao()._queryProdutoCatalogo_FotoList(id);
            synchronized (this) {
                // The second check under the lock keeps only the first stored result, so all
                // callers share one list instance.
                if(fotoList == null) {
                    fotoList = fotoListNew;
                }
            }
        }
        return fotoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFotoList() {
        // Synchronized like the store in getFotoList. categoriaList has no reset and is left
        // untouched here.
        fotoList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity fails here before ProdutoCatalogoDao is reached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Replaces field values with the stored row, discarding changes made through the setters
        // and not yet saved.
        myDao.refresh(this);
    }

}
