package br.com.belrevik.censi.common.model;

import java.util.Date;

/**
 * Superclass of every greenDAO entity (CensiGenerator's SUPERCLASS). It holds the registration and
 * update dates and the reference code in memory; entities that persist them override the
 * accessors with their own columns.
 */
public abstract class AbstractEntity {

    private Date dataCadastro;
    private Date dataAtualizacao;
    private String referenceCode;

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }
}
