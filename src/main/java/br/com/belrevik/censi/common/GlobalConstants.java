/*
 * Each constant carries a short string in its action field; MAX_HOURS_LAST_SYNC is the hour limit
 * that isSynchronizationRequired compares against.
 */
package br.com.belrevik.censi.common;

public enum GlobalConstants {

    NOTIFY_CLOSE_MENU("close"),
    NOTIFICATION_CENTER("center"),
    NOTIFY_LOGOFF("logoff"),
    SHARED_PREFERENCE_REPRESENTANTE("representante"),
    SHARED_PREFERENCE_VISITANTE("visitante");

    public static final long MAX_HOURS_LAST_SYNC = 48;
    public String action;

    GlobalConstants(String action){ this.action = action;}

}
