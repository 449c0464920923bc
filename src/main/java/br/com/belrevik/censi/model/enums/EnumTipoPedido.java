package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates order types, keeping each value as an int and returning it as text from getValue.
 * getValues returns all ten constants.
 */
public enum EnumTipoPedido implements IDomainValue {
    /**
     * NULL has id 0 and an empty label, not "NULL" as in most of these enums.
     */
    NULL(0,0,""),
    NORMAL(1,1,"Normal"),
    AUTOMATICO(2,2,"Automatico"),
    RASCUNHO(3,3,"Rascunho"),
    ORCAMENTO(4,4,"Orçamento"),
    PREVISAO(5,5,"Revisão"),
    PRONTA_ENTREGA(6,6,"Pronta Entrega"),
    APROVEITAMENTO_PRONTA_ENTREGA(7,7,"Aproveitamento Pronta Entrega"),
    ASSISTENCIA_TECNICA(8,8,"Assistência Tecnica"),
    REPOSICAO(9,9,"Reposição");

    private int id;
    private int value;
    private String label;

    EnumTipoPedido(int id, int value, String label) {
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
        // String.valueOf yields the decimal text of the int, so REPOSICAO gives "9" and NULL gives
        // "0".
        return String.valueOf(value);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IDomainValue[] getValues() {
        return EnumTipoPedido.values();
    }
}
