/*
 * Enumerates the operations that can be run on an order, each with an integer id, a one-letter
 * string code and a label. getValues returns all constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumOperacaoExecucaoPedido implements IDomainValue {
    NULL(0, "NULL", "NULL"),
    /**
     * Not every letter code is the label's initial: IMPRIMIR uses "P" because "I" belongs to
     * INSERIR.
     */
    ALTERAR(1, "A", "Alterar"),
    INSERIR(2, "I", "Inserir"),
    CARREGAR(3, "C", "Carregar"),
    EXCLUIR(4, "E", "Excluir"),
    REABRIR(5, "R", "Reabrir"),
    IMPRIMIR(6, "P", "Imprimir");

    private int id;
    private String value;
    private String label;

    EnumOperacaoExecucaoPedido(int id, String value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IDomainValue[] getValues() {
        return EnumOperacaoExecucaoPedido.values();
    }
}
