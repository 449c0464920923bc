package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates item states that mirror the ERP order states but add NULL at id 0. Each value is kept
 * as an int and returned as text.
 */
public enum EnumSituacaoItem implements IDomainValue {
    /**
     * Because NULL takes id 0, ids 0 to 9 equal ordinal() here; for example, LIQUIDADO has both id
     * and ordinal 4.
     */
    NULL(0,0,"NULL"),
    ABERTO_TOTAL(1,1,"Aberto Total"),
    ABERTO_PARCIAL(2,2,"Aberto Parcial"),
    SUSPRNSO(3,3,"Suspenso"),
    LIQUIDADO(4,4,"Liquidado"),
    CANCELADO(5,5,"Cancelado"),
    AGUARDANDO_INTEGRACAO_WMAS(6,6,"Aguardando Integração WMAS"),
    EM_TRANSMISSAO(7,7,"Em Transmissão"),
    PREPARACAO_ANALISE_OU_NF(8,8,"Preparação Análise ou NF"),
    NAO_FECHADO(9,9,"Não Fechado");

    private int id;
    private int value;
    private String label;

    EnumSituacaoItem(int id, int value, String label) {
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
        // String.valueOf renders the int in decimal, so NULL yields "0", not "NULL".
        return String.valueOf(value);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IDomainValue[] getValues() {
        return EnumSituacaoItem.values();
    }
}
