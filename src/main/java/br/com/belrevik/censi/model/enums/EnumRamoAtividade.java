/*
 * Enumerates lines of business with an integer id, a zero-padded string code and a label.
 * getValues returns all constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumRamoAtividade implements IDomainValue {
    /**
     * Ids and codes are independent of each other. VAREJO has id 1 but value "04", and OUTROS
     * jumps to id 9 with the three-digit value "999", so lookups must use the matching field
     * rather than ordinal().
     */
    NULL(0, "NULL", "NULL"),
    VAREJO(1, "04", "Varejo"),
    ATACADO(2, "02", "Atacado"),
    INDUSTRIA(3, "08", "Consumidor Final"),
    OUTROS(9, "999", "Outros");

    private int id;
    private String value;
    private String label;

    EnumRamoAtividade(int id, String value, String label) {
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
        return EnumRamoAtividade.values();
    }
}
