/*
 * Reads and writes stats_nums_ifrap, where each row pairs a number with a floating-point
 * valor_ifrap, as EstatisticasIfrap objects. generateContentValuesFromObject supplies the values
 * for insert and update. The read methods walk a cursor built from getAllColumns and turn each row
 * into an object through generateObjectFromCursor. The SQLiteDatabase comes from the constructor
 * and is not closed in this class.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.EstatisticasIfrap;

import java.util.ArrayList;
import java.util.List;

public class EstatisticasIfrapDataSource extends DataSource<EstatisticasIfrap> {

    /**
     * These must match the packaged table's column names, since rows are read by looking up each
     * name.
     */
    public static final String TABLE_NAME = "stats_nums_ifrap";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_NUMERO = "numero";
    public static final String COL_NAME_VALOR_IFRAP = "valor_ifrap";
    public EstatisticasIfrapDataSource(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public boolean insert(EstatisticasIfrap entity) {
        boolean sucesso = false;
        if (entity != null) {
            // A result of -1 is SQLiteDatabase.insert's error value; any other value is the new
            // row id.
            long result = mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity));
            if (result != -1) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean delete(EstatisticasIfrap entity) {
        boolean sucesso = false;
        if (entity != null) {
            // Deletes by _id alone and reports true only if some row matched.
            int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public boolean update(EstatisticasIfrap entity) {
        boolean sucesso = false;

        if (entity != null) {
            // Overwrites numero and valor_ifrap of the row whose _id matches. A false result means
            // no row had that id.
            int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = " + entity.getId(), null);
            if (result != 0) {
                sucesso = true;
            }
        }
        return sucesso;
    }

    @Override
    public List<EstatisticasIfrap> read() {
        // This overload has no selection, ordering or limit, so the list holds the whole table.
        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                null,
                null,
                null,
                null,
                null
        );

        List<EstatisticasIfrap> estatisticasIfrap = new ArrayList<>();
        if (cursor != null) {
            // An empty result skips the loop, and an empty list is returned.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasIfrap.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasIfrap;
    }

    /**
     * Each argument maps to the clause of the same name in SQLiteDatabase.query. For example,
     * orderBy "valor_ifrap DESC" with limit "10" gives the ten rows with the highest value.
     */
    @Override
    public List<EstatisticasIfrap> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        Cursor cursor = mDatabase.query(TABLE_NAME,
                getAllColumns(),
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy,
                limit
        );

        List<EstatisticasIfrap> estatisticasIfrap = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    estatisticasIfrap.add(generateObjectFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        return estatisticasIfrap;
    }
    /**
     * Runs the same query as read but collects only numero as an int, for callers that need just
     * the numbers.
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
     * Reads the current row without advancing the cursor. valor_ifrap comes back through
     * getDouble, so fractional values are kept.
     */
    public EstatisticasIfrap generateObjectFromCursor(Cursor cursor) {
        EstatisticasIfrap estatisticasIfrap = null;
        if (cursor != null) {
            estatisticasIfrap = new EstatisticasIfrap();

            estatisticasIfrap.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
            estatisticasIfrap.setNumero(cursor.getString(cursor.getColumnIndex(COL_NAME_NUMERO)));
            estatisticasIfrap.setIfrap(cursor.getDouble(cursor.getColumnIndex(COL_NAME_VALOR_IFRAP)));
        }
        return estatisticasIfrap;
    }

    /**
     * Holds numero and valor_ifrap but not _id, so the database keeps control of row identity. A
     * null entity yields null.
     */
    public ContentValues generateContentValuesFromObject(EstatisticasIfrap entity) {
        ContentValues values = null;

        if (entity != null) {
            values = new ContentValues();
            values.put(COL_NAME_NUMERO, entity.getNumero());
            values.put(COL_NAME_VALOR_IFRAP, entity.getIfrap());

        }
        return values;
    }

    /**
     * Returns a fresh array each call. Column order does not matter to the readers, which look
     * columns up by name.
     */
    public String[] getAllColumns() {
        return new String[]{
                COL_NAME_ID,
                COL_NAME_NUMERO,
                COL_NAME_VALOR_IFRAP
        };
    }
}
