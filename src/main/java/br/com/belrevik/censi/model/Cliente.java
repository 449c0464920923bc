/*
 * Represents one client record with identity, address, contact, banking, credit and tax fields,
 * plus three lazily loaded to-many relations: branches, contacts and route entries. referenceCode
 * is the key each relation query is run with. __setDaoSession must be called before the lazy
 * getters or delete, update and refresh are used; otherwise they throw DaoException. Each relation
 * list is cached after its first load until its reset method clears it, and setters can also
 * inject a list directly. getFilial chooses a single branch from the cached branch list.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Cliente extends AbstractEntity {

    /**
     * Key passed to all three relation queries; changing it after a list is cached does not reload
     * that list until the matching reset method is called.
     */
    private String referenceCode;
    private Long erpid;
    private String nomeCliente;
    private String nomeFantasia;
    private String suframa;
    private EnumTipoPessoa tipoCliente;
    private EnumTipoMercadoCliente tipoMercado;
    private EnumSimNao indicadorCliente;
    private String cnpjCpf;
    private String inscricaoEstadual;
    private String enderecoCliente;
    private String numeroEnderecoCliente;
    private String complementoEndereco;
    private String bairroCliente;
    private String cepCliente;
    private String cidadeCliente;
    private String unidadeFederativaCliente;
    private Long codigoPais;
    private String foneCliente;
    private String emailCliente;
    private String emailNotasFiscais;
    private EnumSituacao situacaoCliente;
    private EnumSimNao bloqueioCredito;
    /**
     * Boxed Boolean, so it has three states: true, false and null when the value is unknown.
     */
    private Boolean tributaIPI;
    private String contato;
    private String refComercial1;
    private String refComercial2;
    private String bancoNome;
    private String bancoAgencia;
    private String bancoConta;
    private EnumBeneficioFiscal zonaFranca;
    private EnumRegimeTributario regimeTributario;
    private EnumRamoAtividade ramoAtividade;
    private EnumSituacaoSincronismo situacaoSincronismo;
    private EnumConvenioCliente convenioCliente;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ClienteDao myDao;

    /**
     * A null list means not loaded yet, and the getters query only in that case; an empty list is
     * cached like any other and is never re-queried until reset.
     */
    private List<ClienteFilial> filialList;
    private List<Contato> contatoList;
    private List<RoteiroCliente> roteiroClienteList;

    /**
     * Leaves every field and relation null; the object stays detached until __setDaoSession is
     * called.
     */
    public Cliente() {
    }

    /**
     * Sets only referenceCode, which is enough for the relation queries once a session is
     * attached.
     */
    public Cliente(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * Assigns each argument to its field unchecked; many adjacent parameters are Strings (address,
     * phone, e-mail, bank fields), so a wrong argument order compiles and silently misplaces
     * values.
     */
    public Cliente(String referenceCode, Long erpid, String nomeCliente, String nomeFantasia, String suframa, EnumTipoPessoa tipoCliente, EnumTipoMercadoCliente tipoMercado, EnumSimNao indicadorCliente, String cnpjCpf, String inscricaoEstadual, String enderecoCliente, String numeroEnderecoCliente, String complementoEndereco, String bairroCliente, String cepCliente, String cidadeCliente, String unidadeFederativaCliente, Long codigoPais, String foneCliente, String emailCliente, String emailNotasFiscais, EnumSituacao situacaoCliente, EnumSimNao bloqueioCredito, Boolean tributaIPI, String contato, String refComercial1, String refComercial2, String bancoNome, String bancoAgencia, String bancoConta, EnumBeneficioFiscal zonaFranca, EnumRegimeTributario regimeTributario, EnumRamoAtividade ramoAtividade, EnumSituacaoSincronismo situacaoSincronismo, EnumConvenioCliente convenioCliente) {
        this.referenceCode = referenceCode;
        this.erpid = erpid;
        this.nomeCliente = nomeCliente;
        this.nomeFantasia = nomeFantasia;
        this.suframa = suframa;
        this.tipoCliente = tipoCliente;
        this.tipoMercado = tipoMercado;
        this.indicadorCliente = indicadorCliente;
        this.cnpjCpf = cnpjCpf;
        this.inscricaoEstadual = inscricaoEstadual;
        this.enderecoCliente = enderecoCliente;
        this.numeroEnderecoCliente = numeroEnderecoCliente;
        this.complementoEndereco = complementoEndereco;
        this.bairroCliente = bairroCliente;
        this.cepCliente = cepCliente;
        this.cidadeCliente = cidadeCliente;
        this.unidadeFederativaCliente = unidadeFederativaCliente;
        this.codigoPais = codigoPais;
        this.foneCliente = foneCliente;
        this.emailCliente = emailCliente;
        this.emailNotasFiscais = emailNotasFiscais;
        this.situacaoCliente = situacaoCliente;
        this.bloqueioCredito = bloqueioCredito;
        this.tributaIPI = tributaIPI;
        this.contato = contato;
        this.refComercial1 = refComercial1;
        this.refComercial2 = refComercial2;
        this.bancoNome = bancoNome;
        this.bancoAgencia = bancoAgencia;
        this.bancoConta = bancoConta;
        this.zonaFranca = zonaFranca;
        this.regimeTributario = regimeTributario;
        this.ramoAtividade = ramoAtividade;
        this.situacaoSincronismo = situacaoSincronismo;
        this.convenioCliente = convenioCliente;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session drives the three lazy relation getters, while myDao, derived next, drives
        // delete, update and refresh.
        this.daoSession = daoSession;
        // Passing null detaches the object, and both the relation loading and the active
        // operations will then throw.
        myDao = daoSession != null ? daoSession.getClienteDao() : null;
    }

    /**
     * Overrides the AbstractEntity accessor with plain field access.
     */
    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public Long getErpid() {
        return erpid;
    }

    /**
     * Replaces the cached branches without querying and without taking the lock that
     * resetFilialList takes; passing null makes the next getFilialList run the query again.
     */
    public void setFilialList(List<ClienteFilial> filialList) {
        this.filialList = filialList;
    }

    public void setErpid(Long erpid) {
        this.erpid = erpid;
    }

    /**
     * Replaces the cached contacts without a query; null forces a reload on the next
     * getContatoList.
     */
    public void setContatoList(List<Contato> contatoList) {
        this.contatoList = contatoList;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getSuframa() {
        return suframa;
    }

    public void setSuframa(String suframa) {
        this.suframa = suframa;
    }

    public EnumTipoPessoa getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(EnumTipoPessoa tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public EnumTipoMercadoCliente getTipoMercado() {
        return tipoMercado;
    }

    public void setTipoMercado(EnumTipoMercadoCliente tipoMercado) {
        this.tipoMercado = tipoMercado;
    }

    public EnumSimNao getIndicadorCliente() {
        return indicadorCliente;
    }

    public void setIndicadorCliente(EnumSimNao indicadorCliente) {
        this.indicadorCliente = indicadorCliente;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getEnderecoCliente() {
        return enderecoCliente;
    }

    public void setEnderecoCliente(String enderecoCliente) {
        this.enderecoCliente = enderecoCliente;
    }

    public String getNumeroEnderecoCliente() {
        return numeroEnderecoCliente;
    }

    public void setNumeroEnderecoCliente(String numeroEnderecoCliente) {
        this.numeroEnderecoCliente = numeroEnderecoCliente;
    }

    public String getComplementoEndereco() {
        return complementoEndereco;
    }

    public void setComplementoEndereco(String complementoEndereco) {
        this.complementoEndereco = complementoEndereco;
    }

    public String getBairroCliente() {
        return bairroCliente;
    }

    public void setBairroCliente(String bairroCliente) {
        this.bairroCliente = bairroCliente;
    }

    public String getCepCliente() {
        return cepCliente;
    }

    public void setCepCliente(String cepCliente) {
        this.cepCliente = cepCliente;
    }

    public String getCidadeCliente() {
        return cidadeCliente;
    }

    public void setCidadeCliente(String cidadeCliente) {
        this.cidadeCliente = cidadeCliente;
    }

    public String getUnidadeFederativaCliente() {
        return unidadeFederativaCliente;
    }

    public void setUnidadeFederativaCliente(String unidadeFederativaCliente) {
        this.unidadeFederativaCliente = unidadeFederativaCliente;
    }

    public Long getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(Long codigoPais) {
        this.codigoPais = codigoPais;
    }

    public String getFoneCliente() {
        return foneCliente;
    }

    public void setFoneCliente(String foneCliente) {
        this.foneCliente = foneCliente;
    }

    public String getEmailCliente() {
        return emailCliente;
    }

    public void setEmailCliente(String emailCliente) {
        this.emailCliente = emailCliente;
    }

    public String getEmailNotasFiscais() {
        return emailNotasFiscais;
    }

    public void setEmailNotasFiscais(String emailNotasFiscais) {
        this.emailNotasFiscais = emailNotasFiscais;
    }

    public EnumSituacao getSituacaoCliente() {
        return situacaoCliente;
    }

    public void setSituacaoCliente(EnumSituacao situacaoCliente) {
        this.situacaoCliente = situacaoCliente;
    }

    public EnumSimNao getBloqueioCredito() {
        return bloqueioCredito;
    }

    public void setBloqueioCredito(EnumSimNao bloqueioCredito) {
        this.bloqueioCredito = bloqueioCredito;
    }

    public Boolean getTributaIPI() {
        return tributaIPI;
    }

    public void setTributaIPI(Boolean tributaIPI) {
        this.tributaIPI = tributaIPI;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getRefComercial1() {
        return refComercial1;
    }

    public void setRefComercial1(String refComercial1) {
        this.refComercial1 = refComercial1;
    }

    public String getRefComercial2() {
        return refComercial2;
    }

    public void setRefComercial2(String refComercial2) {
        this.refComercial2 = refComercial2;
    }

    public String getBancoNome() {
        return bancoNome;
    }

    public void setBancoNome(String bancoNome) {
        this.bancoNome = bancoNome;
    }

    public String getBancoAgencia() {
        return bancoAgencia;
    }

    public void setBancoAgencia(String bancoAgencia) {
        this.bancoAgencia = bancoAgencia;
    }

    public String getBancoConta() {
        return bancoConta;
    }

    public void setBancoConta(String bancoConta) {
        this.bancoConta = bancoConta;
    }

    public EnumBeneficioFiscal getZonaFranca() {
        return zonaFranca;
    }

    public void setZonaFranca(EnumBeneficioFiscal zonaFranca) {
        this.zonaFranca = zonaFranca;
    }

    public EnumRegimeTributario getRegimeTributario() {
        return regimeTributario;
    }

    public void setRegimeTributario(EnumRegimeTributario regimeTributario) {
        this.regimeTributario = regimeTributario;
    }

    public EnumRamoAtividade getRamoAtividade() {
        return ramoAtividade;
    }

    public void setRamoAtividade(EnumRamoAtividade ramoAtividade) {
        this.ramoAtividade = ramoAtividade;
    }

    public EnumSituacaoSincronismo getSituacaoSincronismo() {
        return situacaoSincronismo;
    }

    public void setSituacaoSincronismo(EnumSituacaoSincronismo situacaoSincronismo) {
        this.situacaoSincronismo = situacaoSincronismo;
    }

    public EnumConvenioCliente getConvenioCliente() {
        return convenioCliente;
    }

    public void setConvenioCliente(EnumConvenioCliente convenioCliente) {
        this.convenioCliente = convenioCliente;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ClienteFilial> getFilialList() {
        // Loads only when nothing is cached; for example, a first call with referenceCode "A1"
        // runs the branch query for "A1", and later calls return that same list even if
        // referenceCode has changed since.
        if (filialList == null) {
            // Checked only on a cache miss, so a detached object can still return a list that was
            // loaded earlier or set through setFilialList.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ClienteFilialDao targetDao = daoSession.getClienteFilialDao();
            // The query runs outside the lock, so two threads can both run it; the lock below
            // decides which result is kept.
            List<ClienteFilial> filialListNew = targetDao._queryCliente_FilialList(referenceCode);
            synchronized (this) {
                // Second null check under the lock: if another thread has stored its result first,
                // this thread's result is dropped, and every caller then sees the same list
                // instance.
                if(filialList == null) {
                    filialList = filialListNew;
                }
            }
        }
        return filialList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFilialList() {
        // Synchronized on this, the same lock the getter uses, so a reset cannot be lost between
        // another thread's check and store.
        filialList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Contato> getContatoList() {
        // Same lazy pattern as getFilialList, with contacts queried by referenceCode.
        if (contatoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContatoDao targetDao = daoSession.getContatoDao();
            List<Contato> contatoListNew = targetDao._queryCliente_ContatoList(referenceCode);
            // Same double check under the lock, so racing callers end up sharing one cached list.
            synchronized (this) {
                if(contatoList == null) {
                    contatoList = contatoListNew;
                }
            }
        }
        return contatoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContatoList() {
        contatoList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<RoteiroCliente> getRoteiroClienteList() {
        // Same lazy pattern, loading route entries for this client's referenceCode.
        if (roteiroClienteList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoteiroClienteDao targetDao = daoSession.getRoteiroClienteDao();
            List<RoteiroCliente> roteiroClienteListNew = targetDao._queryCliente_RoteiroClienteList(referenceCode);
            synchronized (this) {
                if(roteiroClienteList == null) {
                    roteiroClienteList = roteiroClienteListNew;
                }
            }
        }
        return roteiroClienteList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoteiroClienteList() {
        // Clears the cached route entries so the next getRoteiroClienteList queries again.
        roteiroClienteList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Unlike the relation getters, this checks myDao instead of daoSession, but
        // __setDaoSession always sets both, so the two guards agree.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detachment guard; update writes this object's current field values through the
        // client DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same guard; refresh reloads the fields through the DAO but does not clear the cached
        // relation lists, so call the reset methods to reload those as well.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Picks the last branch with a positive erpid, or the first one if none has. */
    public ClienteFilial getFilial() {
        // Loads or reuses the cached branch list, so this throws DaoException when detached and
        // nothing is cached yet.
        List<ClienteFilial> temp = getFilialList();
        // Guards against a null list from the query or from setFilialList(null) followed by a
        // query returning null.
        if (temp == null) return null;
        ClienteFilial result = null;
        // Calls getFilialList again; it returns the list already cached by the call above, so no
        // second query runs.
        for (ClienteFilial current : getFilialList()) {
            // The first branch is always taken, and any later branch with a positive erpid
            // replaces it; for erpids 0, 5, 0, 7, 0 the result is the branch with 7, and for 0, 0
            // it is the first branch.
            if (result == null || current.getErpid() > 0) {
                result = current;
            }
        }
        // An empty list never enters the loop, so the result is null.
        return result;
    }
}
