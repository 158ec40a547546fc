/*
 * Rebuilds three per-number statistics tables from the draw history in one transaction: delay,
 * times drawn, and a combined score. atualizarEstatisticas groups sorteio_concurso by number and
 * clears the three tables only when that query returned rows. It then inserts one row per number
 * into each table through its data source. Any failed insert throws, which rolls back everything
 * and makes the method return false.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.EstatisticasAtrasosDataSource;
import com.brilezo.minhalotomania.lite.bd.EstatisticasIfrapDataSource;
import com.brilezo.minhalotomania.lite.bd.EstatisticasSorteadosDataSource;
import com.brilezo.minhalotomania.lite.model.EstatisticasAtrasos;
import com.brilezo.minhalotomania.lite.model.EstatisticasIfrap;
import com.brilezo.minhalotomania.lite.model.EstatisticasSorteados;

public class EstatisticasUtils {

	public static String TAG = "GERACAO_ESTATISTICAS";

	public static boolean atualizarEstatisticas(Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();

		Cursor cursor = null;
		mDatabase.beginTransaction();

		try {
			EstatisticasAtrasosDataSource atrasosDatasource = new EstatisticasAtrasosDataSource(mDatabase);
			EstatisticasSorteadosDataSource sorteadosDatasource = new EstatisticasSorteadosDataSource(mDatabase);
			EstatisticasIfrapDataSource ifrapDatasource = new EstatisticasIfrapDataSource(mDatabase);

			// For each number this returns how many contests drew it, the latest contest id that
			// drew it, and the delay, which is the newest concurso _id minus that latest id. For
			// example, a newest contest of 1500 and a last draw at 1492 give atraso 8. Rows come
			// back ordered by number.
			cursor = mDatabase.query(
					"sorteio_concurso",
					new String[] {
							"num_sorteado", 
							"count(*) as qtde_vezes_sorteado", 
							"max(id_concurso) as ultimo_concurso_sorteada",
							"(select max(_id) from concurso) - max(id_concurso) as atraso"},
							null,
							null, 
							"num_sorteado", 
							null, 
							"num_sorteado");

			// When there are no draw rows, the old statistics stay untouched. The deletes run
			// inside the transaction, so a later failed insert restores the old rows.
			if(cursor != null && cursor.moveToFirst()) {
				mDatabase.delete("stats_nums_atrasos", null, null);
				mDatabase.delete("stats_nums_sorteados", null, null);
				mDatabase.delete("stats_nums_ifrap", null, null);

				while(!cursor.isAfterLast()) {
					int numSorteado = cursor.getInt(0);
					int qtdeVezesSorteado = cursor.getInt(1);
					int ultimoConcursoSorteada= cursor.getInt(2);
					int atraso = cursor.getInt(3);

					EstatisticasAtrasos atrasos = new EstatisticasAtrasos();
					atrasos.setNumero(String.valueOf(numSorteado));
					atrasos.setUltimoConcurso(ultimoConcursoSorteada);
					atrasos.setAtraso(atraso);

					if(!atrasosDatasource.insert(atrasos))
						throw new Exception("Problemas ao gravar na tabela de atrasadas:  " + atrasos.getNumero() + " - " + atrasos.getUltimoConcurso() + " - " + atrasos.getAtraso());


					EstatisticasSorteados sorteados = new EstatisticasSorteados();
					sorteados.setNumero(String.valueOf(numSorteado));
					sorteados.setQtdeVezesSorteado(qtdeVezesSorteado);

					if(!sorteadosDatasource.insert(sorteados))
						throw new Exception("Problemas ao gravar na tabela de sorteadas: " + sorteados.getNumero() + " - " + sorteados.getQtdeVezesSorteado());


					EstatisticasIfrap ifrap = new EstatisticasIfrap();
					ifrap.setNumero(String.valueOf(numSorteado));
					// The score grows with delay and falls with the square of frequency. For
					// example, atraso 8 and 40 draws give (8 + 20) / (4.0 ^ 2) = 1.75. Grouping
					// only yields numbers drawn at least once, so the count here is at least 1.
					Double valorIfrap = (atraso + 20) / Math.pow((qtdeVezesSorteado*1.0)/10.0, 2);
					ifrap.setIfrap(valorIfrap);

					if(!ifrapDatasource.insert(ifrap))
						throw new Exception("Problemas ao gravar na tabela de ifrap: " + ifrap.getNumero() + " - " + ifrap.getIfrap());

					cursor.moveToNext();
				}
			}
			cursor.close();

			// The commit happens only because success is marked before endTransaction. The catch
			// path ends the transaction without that mark, which discards every delete and insert.
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		} catch (Exception e) {
			// Closes the cursor, the helper and the database before returning, as the success path
			// below does.
			Log.d(TAG, "Erro ao gravar estatiscas: " + e.getMessage());

			if (cursor != null)
				cursor.close();
			mDatabase.endTransaction();
			mDbHelper.close();
			mDatabase.close();
			return false;
		}

		mDbHelper.close();
		mDatabase.close();
		return true;
	}
}
