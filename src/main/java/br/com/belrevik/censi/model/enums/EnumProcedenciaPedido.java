package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * The code is stored as an int. It is turned into text only in getValue.
 */
public enum EnumProcedenciaPedido implements IDomainValue {
    /**
     * 1 Digitado - NORMAL
     * 2 Via Internet
     * 3 Via Importação
     * 4 Via Automação
     * 5 Digitado - DISTRIBUICAO
     * 6 Via Processo Automatico - ORDEM DE COMPRA
     * 7 Via Processo Automatico - GERAIS
     * 8 Via Contrato de Licitação
     * 9 Via Integração de Varejo (Lojas)
     * */
    NULL(0, 0, "NULL"),
    NORMAL(1, 1, "Digitado - Normal"),
    INTERNET(2, 2, "Via Internet"),
    IMPORTACAO(3, 3, "Via Importação"),
    AUTOMACAO(4, 4, "Via Automação"),
    DISTRIBUICAO(5, 5, "Digitado - Distribuição"),
    ORDEM_DE_COMPRA(6, 6, "Via Processo Automatico - Ordem de Compra"),
    GERAIS(7, 7, "Via Processo Automatico - Gerais"),
    LICITACAO(8, 8, "Via Contrato de Licitação"),
    VAREJO(9, 9, "Via Integração de Varejo (Lojas)");

    private int id;
    private int value;
    private String label;

    EnumProcedenciaPedido(int id, int value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Decimal text of the code, e.g. VAREJO gives "9" and NULL gives "0".
     */
    @Override
    public String getValue() {
        return String.valueOf(value);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public IDomainValue[] getValues() {
        return EnumProcedenciaPedido.values();
    }
}
