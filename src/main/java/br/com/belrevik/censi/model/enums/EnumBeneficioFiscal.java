/*
 * Lists kinds of fiscal benefit as constants, and each one carries an integer id, a string value
 * and a display label that the IDomainValue getters return. getValues returns every constant, so a
 * caller holding any one constant can reach the whole set.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumBeneficioFiscal implements IDomainValue {
    /**
     * NULL uses id -1 and value "-1", which keeps it distinct from NENHUM at id 0.
     */
    NULL(-1, "-1", "NULL"),
    NENHUM(0, "0", "Nenhum"),
    ZONA_FRANCA_MANAUS(1, "1", "Zona Franca de Manaus"),
    ZONA_FRANCA(2, "2", "Zona Franca"),
    AREA_LIVRE(3, "3", "Área de livre comércio"),
    AMAZONIA(4, "4", "Amazônia Ocidental");

    private int id;
    private String value;
    private String label;

    EnumBeneficioFiscal(int id, String value, String label) {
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
        return EnumBeneficioFiscal.values();
    }
}
