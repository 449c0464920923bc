/*
 * Enumerates legal-person and natural-person types with an integer id, a one-letter code and a
 * label. getValues returns all three constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumTipoPessoa implements IDomainValue {
    /**
     * NULL keeps id 0 and value "NULL". JURIDICA uses "J" with id 1, and FISICA uses "F" with id
     * 2.
     */
    NULL(0, "NULL", "NULL"),
    JURIDICA(1, "J", "Jurídica"),
    FISICA(2, "F", "Física");

    private int id;
    private String value;
    private String label;

    EnumTipoPessoa(int id, String value, String label) {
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
        return EnumTipoPessoa.values();
    }
}
