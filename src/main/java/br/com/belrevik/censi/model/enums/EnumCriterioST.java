/*
 * Enumerates the criteria for the ST calculation base, each holding an id, a string value that is
 * the id written as text, and a display label. getValues returns every constant.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumCriterioST implements IDomainValue {
    /**
     * NULL takes id 0, so the real criteria run from 1 to 4, and getId equals ordinal() for each
     * constant.
     */
    NULL(0, "0", "NULL"),
    MARGEM_LUCRO(1, "1", "Margem Lucro"),
    PRECO_BASE(2, "2", "Preço unitário base"),
    COMPARACAO(3, "3", "Comparação da base calculada pela Margem e pelo Preço Unitário utilizando maior valor"),
    CARGA_TRIBUTARIA_MEDIA(4, "4", "Carga tributária média");

    private int id;
    private String value;
    private String label;

    EnumCriterioST(int id, String value, String label) {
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
        // The unqualified values() resolves to this enum's own static values(), the same call as
        // the qualified form used in the other enums.
        return values();
    }
}
