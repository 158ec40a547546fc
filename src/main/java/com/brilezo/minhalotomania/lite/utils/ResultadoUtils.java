/*
 * Database and broadcast helpers for contest results. Each database method opens its own helper
 * and writable database, does one read or write through ResultadoDataSource, and closes both
 * before returning, so calls share no connection. publicarNovoResultado announces a new result to
 * receivers and to the widget.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.ResultadoDataSource;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.service.LotomaniaUpdateService;
import com.brilezo.minhalotomania.lite.widget.LotomaniaWidget;

import java.util.List;

public class ResultadoUtils {

	public static Resultado obterUltimoResultado(Context context) {
		Resultado ultimoResultado;

		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);

		// The latest result is chosen by data_sorteio in descending order with a limit of one. An
		// empty result list makes get(0) throw IndexOutOfBoundsException, so at least one stored
		// result is required.
		List<Resultado> list = mDataSource.read(null,
				null,
				null,
				null, 
				"data_sorteio DESC",
				"1");

		mDbHelper.close();
		mDatabase.close();

		ultimoResultado = list.get(0);
		return ultimoResultado;
	}

	public static List<Integer> obterUltimoResultadoAsInteger(Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);

		List<Resultado> list = mDataSource.read(null,
				null,
				null,
				null, 
				"data_sorteio DESC",
				"1");

		mDbHelper.close();
		mDatabase.close();

		Resultado ultimoResultado = list.get(0);

		// Returns whatever numbers the data source loaded into the result; this method adds none
		// itself.
		return ultimoResultado.getNumerosSorteados();
	}
	
	public static boolean gravarResultado(Resultado resultado, Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);
		// The returned flag is the data source's insert result, and the connection is closed in
		// either case.
		boolean gravou = mDataSource.insert(resultado);
		mDbHelper.close();
		mDatabase.close();
		return gravou;
	}
	
	public static boolean deletarResultado(Resultado resultado, Context context) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);
		boolean apagou = mDataSource.delete(resultado);
		mDbHelper.close();
		mDatabase.close();
		
		return apagou;
	}
	
	public static void publicarNovoResultado(Resultado novoResultado, Context context) {
		// The first broadcast reaches any receiver registered for the NOVO_RESULTADO action and
		// carries the result as extras. The second broadcast is addressed explicitly to the widget
		// class and carries only the action.
		Intent intent = new Intent(LotomaniaUpdateService.NOVO_RESULTADO); 
        intent.putExtras(novoResultado.toBundle());
        context.sendBroadcast(intent);
        
		// Atualizar os widgets
		Intent widgetIntent = new Intent(context, LotomaniaWidget.class);
		widgetIntent.setAction(LotomaniaUpdateService.NOVO_RESULTADO);
		context.sendBroadcast(widgetIntent);
	}
	
	public static String getNumeroConcurso(Context context, Integer idResultado) {
		DataBaseHelper mDbHelper = new DataBaseHelper(context);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		ResultadoDataSource mDataSource = new ResultadoDataSource(mDatabase);

		// Looks the result up by _id; the ordering and the limit only matter if several rows
		// match. An id with no row makes get(0) throw.
		List<Resultado> list = mDataSource.read("_id = ?",
				new String[] {
					idResultado.toString()	
				},
				null,
				null, 
				"data_sorteio DESC",
				"1");

		mDbHelper.close();
		mDatabase.close();

		Resultado resultado = list.get(0);
		return resultado.getNumeroConcurso().toString();
	}
}
