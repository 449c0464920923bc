package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates freight responsibility types with an integer id, a one-letter code and a label.
 * getValues returns all constants.
 */
public enum EnumTipoFrete implements IDomainValue {
    NULL(0, "NULL", "NULL"),
    /**
     * Codes are not the initials of the constant names: EMITENTE uses "C", DESTINATARIO "F",
     * TERCEIROS "T" and SEMFRETE "X". Lookups must therefore match on value, not name.
     */
    EMITENTE(1, "C", "Por conta do emitente"),
    DESTINATARIO(2, "F", "Por conta do destinatario"),
    TERCEIROS(3, "T", "Por conta de terceiros"),
    SEMFRETE(4, "X", "Sem Frete");

    private int id;
    private String value;
    private String label;

    EnumTipoFrete(int id, String value, String label) {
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
        return EnumTipoFrete.values();
    }
}
