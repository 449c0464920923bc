package br.com.belrevik.censi.module.sincronismo.service.helper;

/**
 * Receipt of a sent client, identified by its CPF/CNPJ.
 */
public class ClienteRecibo {

    private String cpf;

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
