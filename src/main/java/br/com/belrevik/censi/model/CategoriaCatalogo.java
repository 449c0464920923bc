/*
 * Represents one catalog category record: dates, icon and image values, names and texts in three
 * language variants, ordering, slug, status, type, CMS ids and a deletion flag. Fields are set
 * through the full constructor or the setters. Persistence goes through a category DAO that
 * __setDaoSession looks up from the session it is given. Until a non-null session is attached,
 * delete, update and refresh throw DaoException. Once attached, they hand this object to that DAO.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.CategoriaCatalogoDao;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

public class CategoriaCatalogo extends AbstractEntity {

    /**
     * Boxed Long so a new, unsaved object can carry no id; the no-argument constructor leaves it
     * null, as it does every other field.
     */
    private Long id;
    private java.util.Date dataAtualizacao;
    private java.util.Date dataCadastro;
    private java.util.Date data;
    private String icone;
    private String imagem;
    private Integer mpyCategoriaId;
    private String nomeEs;
    private String nomeIn;
    private String nomePt;
    private Integer ordem;
    private String slug;
    private EnumSituacao status;
    private String textoEs;
    private String textoIn;
    private String textoPt;
    private Integer tipo;
    private Integer cmsId;
    /**
     * Kept as a plain Integer; this class resolves no parent object from it, so any parent lookup
     * must be done by the caller.
     */
    private Integer categoriaPaiCmsId;
    private EnumSimNao rowDel;

    /**
     * Transient, so Java serialization skips it together with myDao; a deserialized copy comes
     * back detached and must get __setDaoSession again before delete, update or refresh will work.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoriaCatalogoDao myDao;

    public CategoriaCatalogo() {
    }

    /**
     * Sets only the id; every other field, including status and rowDel, stays null until a setter
     * or the DAO fills it.
     */
    public CategoriaCatalogo(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument straight to its field with no checks; many neighbouring parameters
     * share a type (the three nome and three texto Strings, several Integers), so passing
     * arguments in the wrong order still compiles and silently swaps values.
     */
    public CategoriaCatalogo(Long id, java.util.Date dataAtualizacao, java.util.Date dataCadastro, java.util.Date data, String icone, String imagem, Integer mpyCategoriaId, String nomeEs, String nomeIn, String nomePt, Integer ordem, String slug, EnumSituacao status, String textoEs, String textoIn, String textoPt, Integer tipo, Integer cmsId, Integer categoriaPaiCmsId, EnumSimNao rowDel) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.data = data;
        this.icone = icone;
        this.imagem = imagem;
        this.mpyCategoriaId = mpyCategoriaId;
        this.nomeEs = nomeEs;
        this.nomeIn = nomeIn;
        this.nomePt = nomePt;
        this.ordem = ordem;
        this.slug = slug;
        this.status = status;
        this.textoEs = textoEs;
        this.textoIn = textoIn;
        this.textoPt = textoPt;
        this.tipo = tipo;
        this.cmsId = cmsId;
        this.categoriaPaiCmsId = categoriaPaiCmsId;
        this.rowDel = rowDel;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is stored, and the DAO is derived from it right below, so both always change
        // together.
        this.daoSession = daoSession;
        // Passing null detaches the object: myDao becomes null and the three active operations
        // below start throwing.
        myDao = daoSession != null ? daoSession.getCategoriaCatalogoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overrides the AbstractEntity accessor with plain field access; the four overridden date
     * accessors neither copy nor validate the Date.
     */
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

    public java.util.Date getData() {
        return data;
    }

    public void setData(java.util.Date data) {
        this.data = data;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public Integer getMpyCategoriaId() {
        return mpyCategoriaId;
    }

    public void setMpyCategoriaId(Integer mpyCategoriaId) {
        this.mpyCategoriaId = mpyCategoriaId;
    }

    public String getNomeEs() {
        return nomeEs;
    }

    public void setNomeEs(String nomeEs) {
        this.nomeEs = nomeEs;
    }

    public String getNomeIn() {
        return nomeIn;
    }

    public void setNomeIn(String nomeIn) {
        this.nomeIn = nomeIn;
    }

    public String getNomePt() {
        return nomePt;
    }

    public void setNomePt(String nomePt) {
        this.nomePt = nomePt;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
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

    public String getTextoEs() {
        return textoEs;
    }

    public void setTextoEs(String textoEs) {
        this.textoEs = textoEs;
    }

    public String getTextoIn() {
        return textoIn;
    }

    public void setTextoIn(String textoIn) {
        this.textoIn = textoIn;
    }

    public String getTextoPt() {
        return textoPt;
    }

    public void setTextoPt(String textoPt) {
        this.textoPt = textoPt;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getCmsId() {
        return cmsId;
    }

    public void setCmsId(Integer cmsId) {
        this.cmsId = cmsId;
    }

    public Integer getCategoriaPaiCmsId() {
        return categoriaPaiCmsId;
    }

    public void setCategoriaPaiCmsId(Integer categoriaPaiCmsId) {
        this.categoriaPaiCmsId = categoriaPaiCmsId;
    }

    public EnumSimNao getRowDel() {
        return rowDel;
    }

    public void setRowDel(EnumSimNao rowDel) {
        this.rowDel = rowDel;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException instead of a NullPointerException when no session has been
        // attached, or after null was attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detachment guard as delete; update only writes through the DAO and changes no field
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same guard; refresh lets the DAO overwrite this object's fields with what is stored for
        // it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
