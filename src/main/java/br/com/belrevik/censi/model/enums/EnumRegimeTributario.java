/*
 * Enumerates tax regimes, each with an integer id, the same number as a string value, and a label.
 * The IDomainValue getters expose these fields, and getValues returns all four constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumRegimeTributario implements IDomainValue {
    /**
     * NULL holds id 0 and value "0", which leaves 1 to 3 for the real regimes, so getId equals
     * ordinal() here.
     */
    NULL(0, "0", "NULL"),
    SIMPLES_NACIONAL(1, "1", "Simples Nacional"),
    SIMPLES_NACIONAL_EXCESSO(2, "2", "Simples Nacional - excesso de sublimite de receita bruta"),
    REGIME_NORMAL(3, "3", "Regime Normal");

    private int id;
    private String value;
    private String label;

    EnumRegimeTributario(int id, String value, String label) {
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
        return EnumRegimeTributario.values();
    }
}
