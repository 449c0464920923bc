/*
 * Enumerates client market types with an integer id, a one-letter code and a label. getValues
 * returns every constant.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumTipoMercadoCliente implements IDomainValue {
    /**
     * NULL takes id 0 and value "NULL", while the real types use ids 1 to 3 with codes "I", "E"
     * and "P".
     */
    NULL(0, "NULL", "NULL"),
    INTERNO(1, "I", "Interno (Nacional)"),
    EXTERNO(2, "E", "Externo (Internacional)"),
    PROSPECT(3, "P", "Prospect");

    private int id;
    private String value;
    private String label;

    EnumTipoMercadoCliente(int id, String value, String label) {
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
        return EnumTipoMercadoCliente.values();
    }
}
