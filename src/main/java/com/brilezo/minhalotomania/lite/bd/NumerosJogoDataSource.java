/*
 * Stores the marked numbers of games as one row per number in numeros_jogo, linked to a game by
 * id_jogo. The DataSource methods move whole NumerosJogo objects in and out, while the
 * readAsInteger pair returns only the numero_marcado column as plain integers for callers that
 * need just the numbers.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.NumerosJogo;

import java.util.ArrayList;
import java.util.List;

public class NumerosJogoDataSource extends DataSource<NumerosJogo> {
	public static final String TABLE_NAME = "numeros_jogo";
	public static final String COL_NAME_ID = "_id";
	public static final String COL_NAME_ID_JOGO = "id_jogo";
	public static final String COL_NAME_NUM_MARCADO = "numero_marcado";
	/**
	 * _id is AUTOINCREMENT and never written by generateContentValuesFromObject, so SQLite assigns
	 * it on every insert.
	 */
	public static final String CREATE_COMMAND = "CREATE TABLE " + TABLE_NAME + "( " + COL_NAME_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + COL_NAME_ID_JOGO + " INTEGER NOT NULL, "
			+ COL_NAME_NUM_MARCADO + " INTEGER NOT NULL );";

	public NumerosJogoDataSource(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public boolean insert(NumerosJogo entity) {
		boolean inserted = false;

		// -1 from SQLiteDatabase.insert means the row was not written; a null entity returns false
		// with no database call.
		if (entity != null && mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity)) != -1) {
			inserted = true;
		}

		return inserted;
	}

	@Override
	public boolean delete(NumerosJogo entity) {
		boolean deleted = false;

		if (entity != null) {
			// Removes one number row by its own _id, not every number of a game; false when no row
			// has that id.
			int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);

			if (result != 0) {
				deleted = true;
			}
		}

		return deleted;
	}

	@Override
	public boolean update(NumerosJogo entity) {
		boolean updated = false;

		if (entity != null) {
			// Rewrites id_jogo and numero_marcado of the row with the entity's _id; the key itself
			// is never changed.
			int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = "
					+ entity.getId(), null);

			if (result != 0) {
				updated = true;
			}
		}

		return updated;
	}

	@Override
	public List<NumerosJogo> read() {
		// Returns every number row of every game, with no filter or ordering.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		List<NumerosJogo> numerosJogo = new ArrayList<NumerosJogo>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numerosJogo.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return numerosJogo;
	}

	@Override
	public List<NumerosJogo> read(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// To read one game's numbers, pass a selection such as "id_jogo = ?" with the game id as
		// its argument.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		List<NumerosJogo> numerosJogo = new ArrayList<NumerosJogo>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numerosJogo.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		} else {
			// With no rows the method returns here, after closing the cursor of the empty result.
			cursor.close();
			return numerosJogo;
		}

		cursor.close();

		return numerosJogo;
	}

	public ArrayList<Integer> readAsInteger() {
		// Returns the marked numbers of all games in one flat list, so a number marked in two
		// games appears twice.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		ArrayList<Integer> numeros = new ArrayList<Integer>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numeros.add(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_MARCADO)));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return numeros;
	}

	public ArrayList<Integer> readAsInteger(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// All columns are queried but only numero_marcado is kept; e.g. rows (id_jogo 4, 10) and
		// (id_jogo 4, 25) with selection id_jogo = 4 give [10, 25], in whatever order orderBy
		// sets.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		ArrayList<Integer> numeros = new ArrayList<Integer>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				numeros.add(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_MARCADO)));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return numeros;
	}

	/**
	 * Returns null for a null cursor; otherwise reads the row at the cursor's current position
	 * without moving it, leaving the read loops to advance.
	 */
	public NumerosJogo generateObjectFromCursor(Cursor cursor) {
		NumerosJogo entity;

		if (cursor == null) {
			entity = null;
		} else {
			entity = new NumerosJogo();
			entity.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
			entity.setIdJogo(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID_JOGO)));
			entity.setNumMarcado(cursor.getInt(cursor.getColumnIndex(COL_NAME_NUM_MARCADO)));
		}

		return entity;
	}

	public ContentValues generateContentValuesFromObject(NumerosJogo entity) {
		ContentValues values;

		if (entity == null) {
			values = null;
		} else {
			values = new ContentValues();

			// nunca fornecer id na inclusão
			values.put(COL_NAME_ID_JOGO, entity.getIdJogo());
			values.put(COL_NAME_NUM_MARCADO, entity.getNumMarcado());
		}

		return values;
	}

	/**
	 * The column list every query here uses, so generateObjectFromCursor can find each column by
	 * name.
	 */
	public String[] getAllColumns() {
		return new String[] { COL_NAME_ID, COL_NAME_ID_JOGO, COL_NAME_NUM_MARCADO };
	}
}
