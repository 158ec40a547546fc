/*
 * Base for the table-specific data sources: each one keeps the SQLiteDatabase its caller passes in
 * and offers insert, delete, update and read for one entity type.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class DataSource<T> {
    protected SQLiteDatabase mDatabase;

    public DataSource(SQLiteDatabase database){
        mDatabase = database;
    }

    public abstract boolean insert(T entity);
    public abstract boolean delete(T entity);
    public abstract boolean update(T entity);
    public abstract List<T> read();
    public abstract List<T> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
}
