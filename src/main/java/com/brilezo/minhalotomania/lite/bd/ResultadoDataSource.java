/*
 * Maps concursos to rows of the concurso table, each keyed by an _id the caller supplies rather
 * than one SQLite generates. Reading is two steps: generateObjectFromCursor builds the concurso
 * from its row, then carregarNumerosSorteados queries sorteio_concurso through
 * SorteioConcursoDataSource for its drawn numbers, so every concurso read issues one extra query.
 * JogoDataSource reads concursos through this class to compare games with drawn numbers.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.ArrayList;
import java.util.List;

public class ResultadoDataSource extends DataSource<Resultado> {
	public static final String TABLE_NAME = "concurso";
	public static final String COL_NAME_ID = "_id";
	public static final String COL_NAME_ID_TIPO_LOTERIA = "id_tipo_loteria";
	public static final String COL_NAME_NRO_CONCURSO = "nro_concurso";
	public static final String COL_NAME_DATA_SORTEIO = "data_sorteio";
	public static final String COL_NAME_DATA_PROX_SORTEIO = "data_prox_sorteio";
	/**
	 * _id has no AUTOINCREMENT and is written on insert, so the key comes from outside the
	 * database; data_sorteio is the column readers sort by to find the latest concurso.
	 */
	public static final String CREATE_COMMAND = "CREATE TABLE " + TABLE_NAME +
			"( " + COL_NAME_ID + " INTEGER PRIMARY KEY NOT NULL, " +
			COL_NAME_ID_TIPO_LOTERIA + " INTEGER, " +
			COL_NAME_NRO_CONCURSO + " INTEGER NOT NULL, " +
			COL_NAME_DATA_SORTEIO + " DATE NOT NULL, " +
			COL_NAME_DATA_PROX_SORTEIO + " DATE NOT NULL );";

	public ResultadoDataSource(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public boolean insert(Resultado entity) {
		boolean inserted = false;

		// Because _id is supplied, inserting a concurso whose _id already exists makes
		// SQLiteDatabase.insert return -1, and this returns false.
		if (entity != null && mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity)) != -1) {
			inserted = true;
		}

		return inserted;
	}

	public ContentValues generateContentValuesFromObject(Resultado entity) {
		ContentValues values;

		if (entity == null) {
			values = null;
		} else {
			values = new ContentValues();

			// o id do concurso é fornecido na inclusão
			values.put(COL_NAME_ID, entity.getId());
			values.put(COL_NAME_ID_TIPO_LOTERIA, entity.getIdTipoLoteria());
			values.put(COL_NAME_NRO_CONCURSO, entity.getNumeroConcurso());
			values.put(COL_NAME_DATA_SORTEIO, entity.getDataSorteio());
			values.put(COL_NAME_DATA_PROX_SORTEIO, entity.getDataProximoSorteio());
		}

		return values;
	}

	@Override
	public boolean delete(Resultado entity) {
		boolean deleted = false;

		if (entity != null) {
			int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);

			if (result != 0) {
				deleted = true;
			}
		}

		return deleted;
	}

	@Override
	public boolean update(Resultado entity) {
		boolean updated = false;

		if (entity != null) {
			// The values include _id, so the update writes the same key back along with the other
			// columns.
			int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = "
					+ entity.getId(), null);

			if (result != 0) {
				updated = true;
			}
		}

		return updated;
	}

	@Override
	public List<Resultado> read() {
		// Each row built here triggers its own sorteio_concurso query, so reading all concursos
		// costs one query plus one per concurso.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		List<Resultado> resultados = new ArrayList<Resultado>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				resultados.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return resultados;
	}

	@Override
	public List<Resultado> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		// JogoDataSource calls this with data_sorteio descending and limit "1" to get the latest
		// concurso, or with an _id selection for a chosen one.
		Cursor cursor = mDatabase.query(TABLE_NAME,
				getAllColumns(),
				selection,
				selectionArgs,
				groupBy,
				having,
				orderBy,
				limit);

		List<Resultado> resultados = new ArrayList<Resultado>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				resultados.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return resultados;
	}

	public Resultado generateObjectFromCursor(Cursor cursor) {
		Resultado entity;

		if (cursor == null) {
			entity = null;
		} else {
			entity = new Resultado();

			entity.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
			entity.setIdTipoLoteria(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID_TIPO_LOTERIA)));
			entity.setNumeroConcurso(cursor.getInt(cursor.getColumnIndex(COL_NAME_NRO_CONCURSO)));
			// Both date columns are read as strings and passed through DBUtils; the next-draw date
			// is read twice, once for each of its two setters.
			entity.setDataSorteio(DBUtils.formataData(cursor.getString(cursor.getColumnIndex(COL_NAME_DATA_SORTEIO))));

			entity.setDataProximoSorteio(DBUtils.formataData(cursor.getString(cursor.getColumnIndex(COL_NAME_DATA_PROX_SORTEIO))));
			entity.setDataProximoSorteioBarras(DBUtils.formataDataComBarras(cursor.getString(cursor
					.getColumnIndex(COL_NAME_DATA_PROX_SORTEIO))));

			// carrega todos os números sorteados para popular o array numerosSorteados
			entity.setNumerosSorteados(carregarNumerosSorteados(entity.getId()));
		}

		return entity;
	}

	public String[] getAllColumns() {
		return new String[] {
				COL_NAME_ID,
				COL_NAME_ID_TIPO_LOTERIA,
				COL_NAME_NRO_CONCURSO,
				COL_NAME_DATA_SORTEIO,
				COL_NAME_DATA_PROX_SORTEIO
		};
	}

	/**
	 * Returns one concurso's numbers sorted ascending; e.g. rows 40, 7 and 12 for id_concurso 3
	 * come back as [7, 12, 40], and a concurso with no rows gives an empty list.
	 */
	private ArrayList<Integer> carregarNumerosSorteados(Integer idResultado) {
		String whereClause = SorteioConcursoDataSource.COL_NAME_ID_CONCURSO + " = ?";
		String[] whereArgs = { idResultado.toString() };
		String orderBy = SorteioConcursoDataSource.COL_NAME_NUM_SORTEADO + " ASC";

		SorteioConcursoDataSource dataSource = new SorteioConcursoDataSource(mDatabase);

		return dataSource.readAsInteger( whereClause, whereArgs, null, null, orderBy, null );
	}
}
