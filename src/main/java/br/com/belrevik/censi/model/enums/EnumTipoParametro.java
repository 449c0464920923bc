package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

/**
 * Enumerates keys for stored parameters, each with an id, a value equal to its name and a
 * descriptive label. getValues returns all eight constants. The labels describe what each
 * parameter holds; for example, LAST_SYNCHRONISM stores a date-time as a long.
 */
public enum EnumTipoParametro implements IDomainValue {
    /**
     * There is no NULL constant, and ids run from 1 to 8, so ordinal() is id minus 1; for example,
     * STATUS has ordinal 7 and id 8.
     */
    SYNCHRONISM(1, "SYNCHRONISM", "Sincronismo"),
    PEDIDO_ATIVO(2, "PEDIDO_ATIVO", "Pedido Ativo"),
    FILIAL(3, "FILIAL", "Filial/Empresa do "),
    LAST_SYNCHRONISM(4, "LAST_SYNCHRONISM", "Último sincronismo finalizado com sucesso. O valor é um long do dateTime."),
    ROTA_TIPO_SITUACAO(5, "ROTA_TIPO_SITUACAO", "Situação da rota."),
    REPRESENTANTE(6, "REPRESENTANTE", "Representante"),
    DESCOM(7, "DESCOM", "Desconto comicao"),
    STATUS(8, "STATUS", "Status do representante");



    private int id;
    private String value;
    private String label;

    EnumTipoParametro(int id, String value, String label) {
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
        return EnumTipoParametro.values();
    }
}
