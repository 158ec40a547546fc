/*
 * Maps stats_nums_sorteados rows, each a number with how many times it was drawn, to
 * EstatisticasSorteados objects and back. insert and update turn an entity into values through
 * generateContentValuesFromObject. The read methods query the columns from getAllColumns and
 * rebuild an entity per row with generateObjectFromCursor. The database handle comes from the
 * caller and is not closed here.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.EstatisticasSorteados;

import java.util.ArrayList;
import java.util.List;

public class EstatisticasSorteadosDataSource extends DataSource<EstatisticasSorteados> {

    public static final String TABLE_NAME = "stats_nums_sorteados";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_NUMERO = "numero";
    /**
     * Column names are looked up by name when reading, so they must match the table in the
     * packaged database.
     */
    public static final String COL_NAME_QTDE_VEZES_SORTEADO = "qtde_vezes_sorteado";
    public EstatisticasSorteadosDataSource(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public boolean insert(EstatisticasSorteados entity) {
        boolean sucesso = false;
        if (entity != null) {
            // Success is any row id other than -1, the value SQLiteDatabase.insert returns when
            // the insert fails.
            long result = mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity));
            if (result != -1) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean delete(EstatisticasSorteados entity) {
        boolean sucesso = false;
        if (entity != null) {
            // Removes the row with the entity's _id. It returns false when no row had that id.
            int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean update(EstatisticasSorteados entity) {
        boolean sucesso = false;

        if (entity != null) {
            // Replaces numero and qtde_vezes_sorteado of the matching row. The _id is not among
            // the values, so the row keeps its id.
            int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public List<EstatisticasSorteados> read() {
        // Without selection or limit, this returns every row the table holds, in no set order.
        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                null,
                null,
                null,
                null,
                null
        );

        List<EstatisticasSorteados> estatisticasSorteados = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasSorteados.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasSorteados;
    }

    /**
     * The arguments go straight to SQLiteDatabase.query. For example, selection
     * "qtde_vezes_sorteado >= ?" with selectionArgs {"50"}, orderBy "qtde_vezes_sorteado DESC" and
     * limit "20" returns up to twenty of the most-drawn numbers.
     */
    @Override
    public List<EstatisticasSorteados> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit
        );

        List<EstatisticasSorteados> estatisticasSorteados = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasSorteados.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasSorteados;
    }

    /**
     * Same filtering as read, but yields only numero as an int for each row, in cursor order.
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
     * Builds an entity from the current cursor row. The caller moves the cursor, and a null cursor
     * gives null.
     */
    public EstatisticasSorteados generateObjectFromCursor(Cursor cursor) {
        EstatisticasSorteados estatisticasSorteados = null;
        if (cursor != null) {
            estatisticasSorteados = new EstatisticasSorteados();

            estatisticasSorteados.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
            estatisticasSorteados.setNumero(cursor.getString(cursor.getColumnIndex(COL_NAME_NUMERO)));
            estatisticasSorteados.setQtdeVezesSorteado(cursor.getInt(cursor.getColumnIndex(COL_NAME_QTDE_VEZES_SORTEADO)));
        }
        return estatisticasSorteados;
    }

    /**
     * Carries numero and the draw count only. _id is left out, so insert does not set it and
     * update does not change it.
     */
    public ContentValues generateContentValuesFromObject(EstatisticasSorteados entity) {
        ContentValues values = null;

        if (entity != null) {
            values = new ContentValues();
            values.put(COL_NAME_NUMERO, entity.getNumero());
            values.put(COL_NAME_QTDE_VEZES_SORTEADO, entity.getQtdeVezesSorteado());

        }
        return values;
    }

    /**
     * Builds a new array on each call, listing every column the reader needs.
     */
    public String[] getAllColumns() {
        return new String[]{
                COL_NAME_ID,
                COL_NAME_NUMERO,
                COL_NAME_QTDE_VEZES_SORTEADO
        };
    }
}
