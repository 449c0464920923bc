/*
 * Enumerates order transaction codes, where the id and the string value carry the same five-digit
 * number, plus a label. getValues returns all constants, and toString returns the label.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumTransacao implements IDomainValue {
    NULL(0, "0", ""),
    /**
     * Declaration order differs from numeric order: 90109 comes after 90110, and 90101 comes after
     * 90119. ordinal() therefore cannot be used to sort by code.
     */
    PEDIDO_VENDA(90100, "90100", "Pedido"),
    PEDIDO_BONIFICADO(90110, "90110", "Bonificação"),
    PEDIDO_VENDA_ZONA_FRANCA(90109, "90109", "Pedido Venda Zona Franca"),
    PEDIDO_BONIFICADO_ZONA_FRANCA(90119, "90119", "Pedido Bonificado Zona Franca"),
    ORCAMENTO(90101, "90101", "Orçamento"),
    ORCAMENTO_ZONA_FRANCA(90108, "90108", "Orçamento Zona Franca"),
    PEDIDO_REMESSA_MATERIAIS_DIVERSOS(90159, "90159", "Materiais Diversos");

    private int id;
    private String value;
    private String label;

    EnumTransacao(int id, String value, String label) {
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
        return EnumTransacao.values();
    }

    /**
     * Returns the label instead of the constant name, so string concatenation or any caller of
     * toString shows text such as "Bonificação". NULL's label is empty, so it prints as an empty
     * string.
     */
    @Override
    public String toString() {
        return getLabel();
    }
}
