package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates sync states, each with an id, a string value, a label and an extra priority number.
 * The IDomainValue getters return the first three fields, and getPrioridade returns the priority.
 */
public enum EnumSituacaoSincronismo implements IDomainValue {
    /**
     * Priorities do not follow ids: BLOQUEADO_TRANSMITIR has 0, EDITANDO 1, TRANSMITIR 2,
     * TRANSMITIDO 3 and NULL 9. EDITANDO's value is "NAO_TRANSMITIR" rather than its constant
     * name.
     */
    NULL(0, "NULL", "NULL", 9),
    TRANSMITIR(1, "TRANSMITIR", "Transmitir", 2),
    EDITANDO(2, "NAO_TRANSMITIR", "Em edição", 1),
    TRANSMITIDO(3, "TRANSMITIDO", "Transmitido", 3),
    BLOQUEADO_TRANSMITIR(4, "BLOQUEADO_TRANSMITIR", "Transmitir(bloqueado)", 0);

    private int id;
    private String value;
    private String label;
    private int prioridade;

    EnumSituacaoSincronismo(int id, String value, String label, int prioridade) {
        this.id = id;
        this.value = value;
        this.label = label;
        this.prioridade = prioridade;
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

    /**
     * Returns the priority given in the constant's declaration. When constants are sorted
     * ascending by this number, blocked items come first and NULL comes last.
     */
    public int getPrioridade() {
        return prioridade;
    }

    @Override
    public IDomainValue[] getValues() {
        return new IDomainValue[0];
    }
}
