/*
 * Carries data across a schema change for the listed DAOs. Each listed table that exists is copied
 * into a NAME_TEMP table. Then greenDAO drops and recreates all tables, and the rows are copied
 * back through the columns both schemas share. Each temp table is dropped at the end.
 */
package br.com.belrevik.censi.common.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.belrevik.censi.model.dao.DaoMaster;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps data: the rows of the given DAOs' tables are copied aside, every table
 * is dropped and created again from the new schema, and the rows come back in the columns that
 * both versions have. The other tables start empty.
 */
public class MigrationHelper {

    private static final String SUFIXO_TEMPORARIA = "_TEMP";
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        // Created on the first call; the instance holds no state, so all callers share it.
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tabelas = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tabela = new DaoConfig(db, daoClass).tablename;
            // A listed table that does not exist yet, such as one new in this version, is skipped
            // and later starts empty.
            if (existeTabela(db, tabela)) {
                // A _TEMP table left by an earlier interrupted run is dropped first, so CREATE
                // TABLE AS does not fail.
                db.execSQL("DROP TABLE IF EXISTS \"" + tabela + SUFIXO_TEMPORARIA + "\"");
                // CREATE TABLE AS copies rows and column names but no keys or constraints, which
                // is all the copy-back needs.
                db.execSQL("CREATE TABLE \"" + tabela + SUFIXO_TEMPORARIA + "\" AS SELECT * FROM \"" + tabela + "\"");
                tabelas.add(tabela);
            }
        }

        // Only greenDAO's own tables are dropped, so the _TEMP copies survive. createAllTables
        // then builds the new schema.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);

        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!tabelas.contains(config.tablename)) {
                continue;
            }
            String temporaria = config.tablename + SUFIXO_TEMPORARIA;
            List<String> colunas = new ArrayList<>(Arrays.asList(config.allColumns));
            // Keeps the intersection in the new column order. With new columns _id, NOME and EMAIL
            // and old columns _id and NOME, only _id and NOME are copied, and EMAIL takes its
            // column default.
            colunas.retainAll(colunas(db, temporaria));
            // With no shared column, no rows come back, but the temp table is still dropped.
            if (!colunas.isEmpty()) {
                String lista = "\"" + String.join("\",\"", colunas) + "\"";
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + lista + ") SELECT " + lista + " FROM \"" + temporaria + "\"");
            }
            db.execSQL("DROP TABLE \"" + temporaria + "\"");
        }
    }

    private boolean existeTabela(SQLiteDatabase db, String tabela) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tabela});
        try {
            // An empty cursor counts as no table.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> colunas(SQLiteDatabase db, String tabela) {
        List<String> colunas = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tabela + "\")", null);
        try {
            while (cursor.moveToNext()) {
                colunas.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return colunas;
    }
}
