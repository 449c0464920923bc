/*
 * Enumerates client agreement types, each with an integer id, a string value equal to the
 * constant's own name and a display label. The IDomainValue getters return these fields, and
 * getValues returns every constant in declaration order.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumConvenioCliente implements IDomainValue {
    NORMAL(0, "NORMAL", "Normal"),
    /**
     * Ids 0 to 5 follow declaration order, so getId equals ordinal() for every constant.
     * CONVENIO_3 to CONVENIO_5 use their own names as labels.
     */
    ST_NULO(1, "ST_NULO", "Não calcula ST"),
    SIMPLES_NACIONAL(2, "SIMPLES_NACIONAL", "Simples Nacional, redução de ST"),
    CONVENIO_3(3, "CONVENIO_3", "CONVENIO_3"),
    CONVENIO_4(4, "CONVENIO_4", "CONVENIO_4"),
    CONVENIO_5(5, "CONVENIO_5", "CONVENIO_5");

    private int id;
    private String value;
    private String label;

    EnumConvenioCliente(int id, String value, String label) {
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
        return EnumConvenioCliente.values();
    }
}
