/*
 * Enumerates the progress states of a sync run, each with an id, a value equal to its name and a
 * label. getValues returns all five constants, and an overloaded equals compares two constants by
 * id.
 */
package br.com.belrevik.censi.model.enums;

import belrevik.mrplibrary.android.utils.enumeration.IDomainValue;

public enum EnumSyncStatusProgress implements IDomainValue {
    /**
     * Ids start at 1 with no NULL constant, so ordinal() is id minus 1; for example, ERROR has
     * ordinal 3.
     */
    WAITING(1, "WAITING", "Aguardando"),
    SYNCHRONIZING(2, "SYNCHRONIZING", "Sincronizando"),
    FINISHED(3, "FINISHED", "Finalizado"),
    ERROR(4, "ERROR", "Erro"),
    NO_DATA(5, "NO_DATA", "Nenhuma informação para transmitir");

    private int id;
    private String value;
    private String label;

    EnumSyncStatusProgress(int id, String value, String label) {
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
        return EnumSyncStatusProgress.values();
    }

    /**
     * Overloads Object.equals for this type only and compares ids. Since each constant has its own
     * id, the result agrees with ==.
     */
    public boolean equals(EnumSyncStatusProgress progress) {
        return this.getId() == progress.getId();
    }
}
