/*
 * Maps games to rows of the jogo table and back, and on reads attaches the numbers a game shares
 * with a drawn concurso. Writes go through generateContentValuesFromObject, which flattens a Jogo
 * with booleans as 1 or 0 and the marked numbers as one string. Reads turn each row into a Jogo
 * with generateObjectFromCursor. That method picks the concurso to compare against from the
 * idResultadoSelecionado field, which the seven-argument read fills before its query and clears
 * afterwards, and loads it through ResultadoDataSource, so reading a game can also query the
 * concurso and sorteio_concurso tables.
 */
package com.brilezo.minhalotomania.lite.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.ArrayList;
import java.util.List;

public class JogoDataSource extends DataSource<Jogo> {
	public static final String TABLE_NAME = "jogo";
	public static final String COL_NAME_ID = "_id";
	public static final String COL_NAME_NOME = "nome";
	public static final String COL_NAME_DATA_CRIACAO = "data_criacao";
	public static final String COL_NAME_ATIVO = "ativo";
	public static final String COL_NAME_APOSTADO = "apostado";
	public static final String COL_NAME_NROS_MARCADOS = "numeros_marcados";
	/**
	 * Marked numbers live in one VARCHAR column, so a game round-trips through
	 * getNumerosMarcadosAsString and setNumerosMarcadosFromString; ativo and apostado are stored
	 * as integers.
	 */
	public static final String CREATE_COMMAND = "CREATE TABLE " + TABLE_NAME + "( " + COL_NAME_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + COL_NAME_NOME + " VARCHAR(100), "
			+ COL_NAME_DATA_CRIACAO + " DATE NOT NULL, " + COL_NAME_ATIVO + " BOOL NOT NULL," + COL_NAME_APOSTADO
			+ " BOOL NOT NULL," + COL_NAME_NROS_MARCADOS + " VARCHAR( 200 )  NOT NULL  );";
	/**
	 * When not null, reads compare games against this concurso id instead of the latest one; only
	 * the seven-argument read sets it, and clears it again once its rows are built.
	 */
	private Integer idResultadoSelecionado;

	public JogoDataSource(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public boolean insert(Jogo entity) {
		boolean inserted = false;

		// SQLiteDatabase.insert returns the new row id or -1 on error, so only -1 counts as
		// failure; a null entity returns false with no database call.
		if (entity != null && mDatabase.insert(TABLE_NAME, null, generateContentValuesFromObject(entity)) != -1) {
			inserted = true;
		}

		return inserted;
	}

	/**
	 * The id is left out, so inserts get an AUTOINCREMENT _id and updates never change the key; a
	 * null entity gives null.
	 */
	public ContentValues generateContentValuesFromObject(Jogo entity) {
		ContentValues values;

		if (entity == null) {
			values = null;
		} else {
			values = new ContentValues();

			values.put(COL_NAME_NOME, entity.getNome());
			values.put(COL_NAME_DATA_CRIACAO, entity.getDataCriacao());
			values.put(COL_NAME_ATIVO, entity.getAtivo() ? 1 : 0);
			values.put(COL_NAME_APOSTADO, entity.getApostado() ? 1 : 0);
			values.put(COL_NAME_NROS_MARCADOS, entity.getNumerosMarcadosAsString());
		}

		return values;
	}

	@Override
	public boolean delete(Jogo entity) {
		boolean deleted = false;

		if (entity != null) {
			// Matches the row whose _id equals the entity id; the result is the count of rows
			// removed, so an id with no row gives false.
			int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + entity.getId(), null);

			if (result != 0) {
				deleted = true;
			}
		}

		return deleted;
	}

	/**
	 * For example deletePorId(5) removes the row with _id 5 and returns true only if such a row
	 * existed.
	 */
	public boolean deletePorId(Integer id) {
		int result = mDatabase.delete(TABLE_NAME, COL_NAME_ID + " = " + id, null);

		return result != 0;
	}

	@Override
	public boolean update(Jogo entity) {
		boolean updated = false;

		if (entity != null) {
			int result = mDatabase.update(TABLE_NAME, generateContentValuesFromObject(entity), COL_NAME_ID + " = "
					+ entity.getId(), null);

			if (result != 0) {
				updated = true;
			}
		}

		return updated;
	}

	@Override
	public List<Jogo> read() {
		// Each row goes through generateObjectFromCursor, so every apostado game costs an extra
		// concurso lookup.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), null, null, null, null, null);

		List<Jogo> jogos = new ArrayList<Jogo>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				jogos.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return jogos;
	}

	@Override
	public List<Jogo> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			String limit) {
		// The field is left null here, so hits are computed only for apostado games, against the
		// most recent concurso.
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		List<Jogo> jogos = new ArrayList<Jogo>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				jogos.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return jogos;
	}

	public List<Jogo> read(String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
			String limit, Integer idResultadoSelecionado) {
		// The id must be in the field before the query because generateObjectFromCursor reads it
		// for every row; clearing it afterwards returns later reads to the latest concurso.
		this.idResultadoSelecionado = idResultadoSelecionado;
		Cursor cursor = mDatabase.query(TABLE_NAME, getAllColumns(), selection, selectionArgs, groupBy, having,
				orderBy, limit);

		List<Jogo> jogos = new ArrayList<Jogo>();

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				jogos.add(generateObjectFromCursor(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();
		this.idResultadoSelecionado = null;

		return jogos;
	}

	public Jogo generateObjectFromCursor(Cursor cursor) {
		Jogo entity;

		if (cursor == null) {
			entity = null;
		} else {
			entity = new Jogo();

			entity.setId(cursor.getInt(cursor.getColumnIndex(COL_NAME_ID)));
			entity.setNome(cursor.getString(cursor.getColumnIndex(COL_NAME_NOME)));
			entity.setDataCriacao(DBUtils.formataDataComHora(cursor.getString(cursor
					.getColumnIndex(COL_NAME_DATA_CRIACAO))));
			// Only the value 1 reads as true; 0 or any other number reads as false.
			entity.setAtivo(cursor.getInt(cursor.getColumnIndex(COL_NAME_ATIVO)) == 1);
			entity.setApostado(cursor.getInt(cursor.getColumnIndex(COL_NAME_APOSTADO)) == 1);
			entity.setNumerosMarcadosFromString(cursor.getString(cursor.getColumnIndex(COL_NAME_NROS_MARCADOS)));

			// carrega os numeros acertados

			if (idResultadoSelecionado != null) {
				entity.setNumerosAcertadosComUltimoConcurso(carregarNumerosAcertadosConcurso(entity,
						idResultadoSelecionado));
			} else {
				if (entity.getApostado())
					entity.setNumerosAcertadosComUltimoConcurso(carregarNumerosAcertadosUltimoConcurso(entity));
			}
		}

		return entity;
	}

	public String[] getAllColumns() {
		return new String[] { COL_NAME_ID, COL_NAME_NOME, COL_NAME_DATA_CRIACAO, COL_NAME_ATIVO, COL_NAME_APOSTADO,
				COL_NAME_NROS_MARCADOS };
	}

	public List<Integer> carregarNumerosAcertadosUltimoConcurso(Jogo jogo) {

		// carrega o último concurso

		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);

		// ordena por data descendente
		// limita ao primeiro da lista, pois é o mais recente
		List<Resultado> resultados = mDataSource.read(null, null, null, null, ResultadoDataSource.COL_NAME_DATA_SORTEIO
				+ " DESC", "1");
		// Needs at least one concurso row; with none the list is empty and get(0) throws
		// IndexOutOfBoundsException.
		Resultado ultimoResultado = resultados.get(0);

		// dezenas sorteadas no concurso
		List<Integer> dezenasUltimoSorteio = ultimoResultado.getNumerosSorteados();

		// interseção das duas listas
		ArrayList<Integer> numerosAcertados = new ArrayList<Integer>(jogo.getNumerosMarcados());
		// The copy keeps the game's order and leaves its own list as it was; e.g. marked [3, 7,
		// 12] against drawn [7, 12, 40] gives [7, 12].
		numerosAcertados.retainAll(dezenasUltimoSorteio);

		return numerosAcertados;
	}

	public List<Integer> carregarNumerosAcertadosConcurso(Jogo jogo, Integer idResultadoSelecionado) {
		// carrega o concurso selecionado pelo id

		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);

		// _id is the concurso primary key, so the filter matches at most one row; an id with no
		// row leaves the list empty and the get below throws.
		List<Resultado> resultados = mDataSource.read(ResultadoDataSource.COL_NAME_ID + " = ?",
				new String[] { idResultadoSelecionado.toString() }, null, null, ResultadoDataSource.COL_NAME_DATA_SORTEIO
						+ " DESC", "1");
		Resultado ultimoResultado = resultados.get(0);

		// dezenas sorteadas no concurso
		List<Integer> dezenasUltimoSorteio = ultimoResultado.getNumerosSorteados();

		// interseção das duas listas
		ArrayList<Integer> numerosAcertados = new ArrayList<Integer>(jogo.getNumerosMarcados());
		numerosAcertados.retainAll(dezenasUltimoSorteio);

		return numerosAcertados;
	}
}
