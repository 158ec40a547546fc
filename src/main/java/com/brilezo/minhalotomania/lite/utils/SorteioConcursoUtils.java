/*
 * Saves one drawn number of a contest. gravarSorteioConcurso opens a fresh helper and writable
 * database for each call, inserts through the data source, closes both, and returns the insert's
 * success flag.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.SorteioConcursoDataSource;
import com.brilezo.minhalotomania.lite.model.SorteioConcurso;

public class SorteioConcursoUtils {

	public static boolean gravarSorteioConcurso(SorteioConcurso sorteado, Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		SorteioConcursoDataSource mDataSource = new SorteioConcursoDataSource(mDatabase);
		boolean gravou = mDataSource.insert(sorteado);
		mDbHelper.close();
		mDatabase.close();
		return gravou;
	}
}
