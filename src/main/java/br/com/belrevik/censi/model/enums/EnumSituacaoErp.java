package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates ERP order states. Each value is stored as an int and converted to a string on every
 * getValue call, and getValues returns all nine constants.
 */
public enum EnumSituacaoErp implements IDomainValue {
    /**
     * There is no NULL constant here and ids start at 1, so ordinal() is always id minus 1; for
     * example, LIQUIDADO has ordinal 3 and id 4.
     */
    ABERTO_TOTAL(1,1,"Aberto Total"),
    ABERTO_PARCIAL(2,2,"Aberto Parcial"),
    SUSPENSO(3,3,"Suspenso"),
    LIQUIDADO(4,4,"Liquidado"),
    CANCELADO(5,5,"Cancelado"),
    AGUARDANDO_INTEGRACAO_WMS(6,6,"Aguardando Integração WMS"),
    EM_TRANSMISSAO(7,7,"Em Transmissão"),
    PREPARACAO_ANALISE_OU_NF(8,8,"Preparação Análise ou NF"),
    NAO_FECHADO(9,9,"Não Fechado");

    private int id;
    private int value;
    private String label;

    EnumSituacaoErp(int id, int value, String label) {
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
        // String.valueOf turns the int into its decimal text, so CANCELADO yields "5".
        return String.valueOf(value);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IDomainValue[] getValues() {
        return EnumSituacaoErp.values();
    }
}
