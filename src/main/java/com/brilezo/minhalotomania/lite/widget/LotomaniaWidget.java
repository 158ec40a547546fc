/*
 * Shows a lottery draw in a home-screen widget. A custom broadcast carrying a result bundle, or a
 * normal widget update, starts a background task. The task fills the layout from that bundle, or
 * from the latest stored result when there is none. It then pushes the views to this provider's
 * widgets.
 */
package com.brilezo.minhalotomania.lite.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.brilezo.minhalotomania.lite.InicialActivity;
import com.brilezo.minhalotomania.lite.R;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;

import java.util.ArrayList;

public class LotomaniaWidget extends AppWidgetProvider {
	
	public static final String NOVO_RESULTADO = "com.brilezo.minhalotomania.NOVO_RESULTADO";
	/**
	 * Set only by onReceive; while it is null, buildUpdate loads the stored result instead.
	 */
	private Bundle resultadoRecebido;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the custom action is handled here; any other broadcast goes to the base class,
		// which dispatches the standard widget callbacks such as onUpdate.
		if (intent.getAction().equals(NOVO_RESULTADO)){
			Bundle bundle = intent.getExtras();
			// A broadcast without extras leaves whatever bundle this instance already holds.
			if (bundle != null){
				resultadoRecebido = bundle;
			}
			
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			
			// Passing null ids works because onUpdate ignores them and the task updates by
			// component name.
			onUpdate(context, widgetManager, null);
		} else {
			super.onReceive(context, intent);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
		// Building and pushing the views runs off the main thread; the bundle passed may be null.
		new UpdateResultadoWidgetTask(context).execute(resultadoRecebido);
	}
	
	public static class UpdateResultadoWidgetTask extends AsyncTask<Bundle, String, Void>{

		private Context context;
		
		public UpdateResultadoWidgetTask(Context context) {
			this.context = context;
		}
		

		@Override
		protected Void doInBackground(Bundle... params) {
			// Build the widget update from the given result
			RemoteViews updateViews = buildUpdate(context, params[0]);
			
			// Push update for this widget to the home screen
			ComponentName thisWidget = new ComponentName(context, LotomaniaWidget.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Updating by ComponentName replaces the views of every widget instance of this
			// provider in one call.
			manager.updateAppWidget(thisWidget, updateViews);
			
			return null;
		}
		
		/**
		 * Build a widget update showing the given result, or the latest
		 * stored result when none is given.
		 */
		public RemoteViews buildUpdate(Context context, Bundle resultadoRecebido) {
			
			Log.d("LotomaniaWidget", "atualizando widget...");
			
			Bundle resultado;
			
			if(resultadoRecebido != null){
				resultado = resultadoRecebido;
			} else {
				Resultado mResultado = ResultadoUtils.obterUltimoResultado(context);
				
				resultado = mResultado.toBundle();
			}
			

			
			// Build an update that holds the updated widget contents
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.resultado_widget_layout);
			
			updateViews.setTextViewText(R.id.tvNroConcurso,
					String.valueOf(resultado.getInt("numeroConcurso")));
			updateViews.setTextViewText(R.id.tvDataConcurso,
					resultado.getString("dataSorteio"));

			ArrayList<Integer> numerosSorteados = resultado.getIntegerArrayList("numerosSorteados");

			String numero = null;
			// Fill the 20 drawn numbers into the widget cells tbl_txt1..tbl_txt20
			for (int cont = 1; cont < 21; cont++) {
				// The list is read only when it has at least 20 entries; otherwise numero stays
				// null and all 20 cells are set to null text.
				if(numerosSorteados != null && numerosSorteados.size() > 19){
					numero = String.valueOf(numerosSorteados.get(cont - 1));
				}
					
				// Cell ids are found by name at run time, so the layout must define tbl_txt1
				// through tbl_txt20.
				updateViews.setTextViewText(
						context.getResources().getIdentifier("tbl_txt" + cont, "id",
								context.getPackageName()), numero);
			}
			

			// When user clicks on widget, the app opens
			Intent intent = new Intent(context, InicialActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			// Tapping anywhere on widgetLayout opens InicialActivity.
			updateViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);

			return updateViews;
		}

		

		
	}
}
