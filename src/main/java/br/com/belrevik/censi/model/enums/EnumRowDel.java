/*
 * Models a row-deletion flag with an integer id, a one-letter value ("S" or "N") and a label.
 * getValues returns all three constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumRowDel implements IDomainValue {
    /**
     * NULL uses id -1 and value "NULL", kept apart from NAO (0, "N") and SIM (1, "S").
     */
    NULL(-1, "NULL", "NULL"),
    NAO(0, "N", "Não"),
    SIM(1, "S", "Sim");

    private int id;
    private String value;
    private String label;

    EnumRowDel(int id, String value, String label) {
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
        return EnumRowDel.values();
    }
}
