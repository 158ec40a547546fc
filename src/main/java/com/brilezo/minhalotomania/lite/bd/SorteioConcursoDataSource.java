/*
 * Stores the numbers drawn in each concurso, one row per number in sorteio_concurso, linked by
 * id_concurso to the concurso _id. Besides the DataSource methods over SorteioConcurso objects,
 * the readAsInteger pair returns only num_sorteado values, which ResultadoDataSource uses to fill
 * a concurso's drawn numbers when it builds each one.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.SorteioConcurso;

import java.util.ArrayList;
import java.util.List;

public class SorteioConcursoDataSource extends DataSource<SorteioConcurso> {
	public static final String TABLE_NAME = "sorteio_concurso";
	public static final String COL_NAME_ID = "_id";
	public static final String COL_NAME_ID_CONCURSO = "id_concurso";
	public static final String COL_NAME_NUM_SORTEADO = "num_sorteado";
	/**
	 * _id is INTEGER PRIMARY KEY and is left out of inserts, so SQLite assigns it as the rowid.
	 */
	public static final String CREATE_COMMAND = "CREATE TABLE " + TABLE_NAME + "( " + COL_NAME_ID
			+ " INTEGER PRIMARY KEY NOT NULL, " + COL_NAME_ID_CONCURSO + " INTEGER NOT NULL, " + COL_NAME_NUM_SORTEADO
			+ " INTEGER NOT NULL );";

	public SorteioConcursoDataSource(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public boolean insert(SorteioConcurso entity) {
		boolean inserted = false;

		// False when the entity is null or SQLiteDatabase.insert reports -1.
		if (entity != null && mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity)) != -1) {
			inserted = true;
		}

		return inserted;
	}

	@Override
	public boolean delete(SorteioConcurso entity) {
		boolean deleted = false;

		if (entity != null) {
			// Removes a single drawn-number row by its own _id, not all numbers of a concurso;
			// false when no row has that id.
			int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);

			if (result != 0) {
				deleted = true;
			}
		}

		return deleted;
	}

	@Override
	public boolean update(SorteioConcurso entity) {
		boolean updated = false;

		if (entity != null) {
			// Rewrites id_concurso and num_sorteado of the row matching the entity's _id; the key
			// is never part of the values.
			int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = "
					+ entity.getId(), null);

			if (result != 0) {
				updated = true;
			}
		}

		return updated;
	}

	@Override
	public List<SorteioConcurso> read() {
		// Returns every drawn-number row of every concurso, with no ordering requested.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		List<SorteioConcurso> sorteios = new ArrayList<SorteioConcurso>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				sorteios.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return sorteios;
	}

	@Override
	public List<SorteioConcurso> read(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		List<SorteioConcurso> sorteios = new ArrayList<SorteioConcurso>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				sorteios.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return sorteios;
	}

	public ArrayList<Integer> readAsInteger() {
		// All concursos' numbers in one flat list, so a number drawn in several concursos appears
		// once per concurso.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		ArrayList<Integer> numeros = new ArrayList<Integer>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numeros.add(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_SORTEADO)));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return numeros;
	}

	// usado pelo read da class ResultadoDataSource
	public ArrayList<Integer> readAsInteger(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// ResultadoDataSource passes "id_concurso = ?" and "num_sorteado ASC", so the result is
		// one concurso's numbers in ascending order; only num_sorteado is taken from each row.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		ArrayList<Integer> numeros = new ArrayList<Integer>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numeros.add(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_SORTEADO)));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return numeros;
	}

	/**
	 * Returns null for a null cursor; otherwise reads the current row without advancing, leaving
	 * the loop in read to call moveToNext.
	 */
	public SorteioConcurso generateObjectFromCursor(Cursor cursor) {
		SorteioConcurso entity;

		if (cursor == null) {
			entity = null;
		} else {
			entity = new SorteioConcurso();
			entity.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
			entity.setIdConcurso(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID_CONCURSO)));
			entity.setNumSorteado(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_SORTEADO)));
		}

		return entity;
	}

	public ContentValues generateContentValuesFromObject(SorteioConcurso entity) {
		ContentValues values;

		if (entity == null) {
			values = null;
		} else {
			values = new ContentValues();

			// nunca forneça um id na inclusão
			values.put(COL_NAME_ID_CONCURSO, entity.getIdConcurso());
			values.put(COL_NAME_NUM_SORTEADO, entity.getNumSorteado());
		}

		return values;
	}

	/**
	 * Columns are found by name through getColumnIndex, so each column generateObjectFromCursor
	 * reads must be listed here.
	 */
	public String[] getAllColumns() {
		return new String[] { COL_NAME_ID, COL_NAME_ID_CONCURSO, COL_NAME_NUM_SORTEADO };
	}
}
