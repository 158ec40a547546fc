/*
 * Counts over the saved games: the total, which JogoActivity checks against the lite limit, and
 * how many bet games won on the latest contest. Each method opens its own helper, reads, and
 * closes both the helper and the database before working on the result.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.List;

public class JogoUtils {

	public static int qtdeJogosCadastrados(Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		// queryNumEntries counts every row in the games table, whether the game is active or not.
		long qtde = DatabaseUtils.queryNumEntries(mDatabase, JogoDataSource.TABLE_NAME);
		mDbHelper.close();
		mDatabase.close();
		// The long count is cast to int for callers.
		return (int) qtde;
	}

	/**
	 * Counts the bet games that won on the latest contest: no hit at all, or at least
	 * MENOR_QTDE_NUMS_MARCADOS_PREMIO hits.
	 */
	public static int qtdeJogosAcertadosComUltimoResultado(Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		List<Jogo> jogos = new JogoDataSource(mDatabase).read();
		mDbHelper.close();
		mDatabase.close();

		int qtde = 0;
		// Sizes 0, 14, 15 and 20 count as 1, 0, 1 and 1, a total of 3. A game never checked, with
		// a null list, is skipped rather than taken as zero hits.
		for (Jogo jogo : jogos) {
			List<Integer> acertos = jogo.getNumerosAcertadosComUltimoConcurso();
			if (acertos != null && (acertos.isEmpty() || acertos.size() >= Resultado.MENOR_QTDE_NUMS_MARCADOS_PREMIO)) {
				qtde++;
			}
		}
		return qtde;
	}
}
