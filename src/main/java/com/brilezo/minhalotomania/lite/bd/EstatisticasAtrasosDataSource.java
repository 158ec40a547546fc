/*
 * Maps rows of stats_nums_atrasos, each holding a number, the last contest it was drawn in and its
 * delay, to EstatisticasAtrasos objects and back. Writes go through
 * generateContentValuesFromObject. Reads go through getAllColumns and generateObjectFromCursor,
 * against the database given to the constructor. Nothing here closes that database, so the caller
 * controls its lifetime. readAsInteger runs the same kind of query but keeps only the number
 * column.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.EstatisticasAtrasos;

import java.util.ArrayList;
import java.util.List;

public class EstatisticasAtrasosDataSource extends DataSource<EstatisticasAtrasos> {

    /**
     * These names must match the columns of the packaged database, because getColumnIndex looks
     * them up by name when rows are read.
     */
    public static final String TABLE_NAME = "stats_nums_atrasos";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_NUMERO = "numero";
    public static final String COL_NAME_ULTIMO_CONCURSO_SORTEADA = "ultimo_concurso_sorteada";
    public static final String COL_NAME_ATRASO = "atraso";
    public EstatisticasAtrasosDataSource(SQLiteDatabase database) {
        super(database);
    }


    @Override
    public boolean insert(EstatisticasAtrasos entity) {
        boolean sucesso = false;
        if (entity != null) {
            // SQLiteDatabase.insert returns the new row id, or -1 on error, so any other value
            // counts as success.
            long result = mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity));
            if (result != -1) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean delete(EstatisticasAtrasos entity) {
        boolean sucesso = false;
        if (entity != null) {
            // Matches the row by its _id. Success means at least one row was removed, so an id
            // with no row returns false.
            int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean update(EstatisticasAtrasos entity) {
        boolean sucesso = false;

        if (entity != null) {
            // Rewrites numero, ultimo_concurso_sorteada and atraso of the row with this _id. The
            // id is not among the values, so it stays unchanged.
            int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public List<EstatisticasAtrasos> read() {
        // The seven-argument query overload takes no limit, so every row of the table comes back,
        // unsorted.
        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                null,
                null,
                null,
                null,
                null
        );

        List<EstatisticasAtrasos> estatisticasAtrasos = new ArrayList<>();
        if (cursor != null) {
            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasAtrasos.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasAtrasos;
    }

    /**
     * The arguments go straight to SQLiteDatabase.query, and a null drops that clause. For
     * example, selection "atraso > ?" with selectionArgs {"10"}, orderBy "atraso DESC" and limit
     * "5" gives at most five rows, with the largest delay first.
     */
    @Override
    public List<EstatisticasAtrasos> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit
        );

        List<EstatisticasAtrasos> estatisticasAtrasos = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasAtrasos.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasAtrasos;
    }
    /**
     * Takes the same arguments as read, but keeps only each row's numero, read as an int. The
     * other selected columns are ignored.
     */
    public ArrayList<Integer> readAsInteger(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit
        );

        ArrayList<Integer> numeros = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    numeros.add(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUMERO)));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return numeros;
    }


    /**
     * Fills an entity from the cursor's current row without moving the cursor. Here numero is read
     * as text, while readAsInteger reads the same column as an int. A null cursor gives null.
     */
    public EstatisticasAtrasos generateObjectFromCursor(Cursor cursor) {
        EstatisticasAtrasos estatisticasAtrasos = null;
        if (cursor != null) {
            estatisticasAtrasos = new EstatisticasAtrasos();

            estatisticasAtrasos.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
            estatisticasAtrasos.setNumero(cursor.getString(cursor.getColumnIndex(COL_NAME_NUMERO)));
            estatisticasAtrasos.setUltimoConcurso(cursor.getInt(cursor.getColumnIndex(COL_NAME_ULTIMO_CONCURSO_SORTEADA)));
            estatisticasAtrasos.setAtraso(cursor.getInt(cursor.getColumnIndex(COL_NAME_ATRASO)));
        }
        return estatisticasAtrasos;
    }

    /**
     * Leaves _id out, so insert does not set it and update does not change it. A null entity gives
     * null.
     */
    public ContentValues generateContentValuesFromObject(EstatisticasAtrasos entity) {
        ContentValues values = null;

        if (entity != null) {
            values = new ContentValues();
            values.put(COL_NAME_NUMERO, entity.getNumero());
            values.put(COL_NAME_ULTIMO_CONCURSO_SORTEADA, entity.getUltimoConcurso());
            values.put(COL_NAME_ATRASO, entity.getAtraso());

        }
        return values;
    }

    /**
     * Builds a new array on each call. The order is not relied on, because readers find each
     * column by name.
     */
    public String[] getAllColumns() {
        return new String[]{
                COL_NAME_ID,
                COL_NAME_NUMERO,
                COL_NAME_ULTIMO_CONCURSO_SORTEADA,
                COL_NAME_ATRASO
        };
    }
}
