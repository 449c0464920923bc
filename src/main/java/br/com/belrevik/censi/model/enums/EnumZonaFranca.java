/*
 * Enumerates free-zone kinds with an integer id, the same number as a string value, and a label.
 * getValues returns all constants.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumZonaFranca implements IDomainValue {
    /**
     * NULL uses id 0 here, whereas EnumBeneficioFiscal lists the same four zones under ids 1 to 4
     * but puts NULL at -1 and NENHUM at 0. The two enums therefore differ only at id 0.
     */
    NULL(0, "0", "NULL"),
    ZN_MANAUS(1, "1", "Zona Franca de Manaus"),
    ZN(2, "2", "Zona Franca"),
    AREA_DE_LIVRE_COMERCIO(3, "3", "Area de Livre Comercio"),
    AMAZONIA_OCIDENTAL(4, "4", "Amazônia Ocidental");

    private int id;
    private String value;
    private String label;

    EnumZonaFranca(int id, String value, String label) {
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
        return EnumZonaFranca.values();
    }
}
