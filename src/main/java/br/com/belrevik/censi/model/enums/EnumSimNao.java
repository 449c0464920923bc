package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * A yes/no domain value with ids -1, 0 and 1, values "NULL", "N" and "S", and labels. getValues
 * returns all three constants, and an extra equals compares constants by id.
 */
public enum EnumSimNao implements IDomainValue {
    NULL(-1, "NULL", "NULL"),
    NAO(0, "N", "Não"),
    SIM(1, "S", "Sim");

    private int id;
    private String value;
    private String label;

    EnumSimNao(int id, String value, String label) {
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
        return EnumSimNao.values();
    }

    /**
     * This overloads Object.equals rather than overriding it. It returns false for null and
     * otherwise compares ids, and because each constant has a distinct id this gives the same
     * result as ==.
     */
    public boolean equals(EnumSimNao nao) {
        return nao != null && nao.getId() == id;
    }
}
