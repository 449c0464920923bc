package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * An active/inactive status with ids -1, 0 and 1, one-letter values "I" and "A", and labels read
 * through the IDomainValue getters.
 */
public enum EnumSituacao implements IDomainValue {
    /**
     * NULL uses id -1 and value "NULL", so INATIVO keeps id 0 and ATIVO keeps id 1.
     */
    NULL(-1, "NULL", "Null"),
    INATIVO(0, "I", "Inativo"),
    ATIVO(1, "A", "Ativo");

    private int id;
    private String value;
    private String label;

    EnumSituacao(int id, String value, String label) {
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
        return new IDomainValue[0];
    }
}
