/*
 * Shows one drawing's contest number, draw date and twenty balls, taken from the fragment
 * arguments numeroConcurso, dataSorteio and numerosSorteados. The balls use the same screen-width
 * sizing as the results list rows.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

public class ResultadoViewerFragment extends SherlockFragment {
	private int numeroConcurso;
	private String dataSorteio;
	private ArrayList<Integer> numerosSorteados;  
	private float displayWidthDp;

	@Override      
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the fields keep their defaults, so the number shows as "0 " and the
		// date as "null ".
		if (getArguments() != null) {
			numeroConcurso = getArguments().getInt("numeroConcurso");
			dataSorteio = getArguments().getString("dataSorteio");
			numerosSorteados = getArguments().getIntegerArrayList("numerosSorteados");
		}
		View rootView = inflater.inflate(R.layout.resultado_viewer_fragment, container, false);
		defineNumeroDataConcurso(rootView);
		return defineBolasResultado(rootView);
	}

	private View defineNumeroDataConcurso(View rootView){
		TextView tvNumeroConcurso = (TextView) rootView.findViewById(R.id.tvNroConcurso);
		tvNumeroConcurso.setText(numeroConcurso + " ");
		TextView tvDataConcurso = (TextView) rootView.findViewById(R.id.tvDataConcurso);
		tvDataConcurso.setText(dataSorteio + " ");		
		return rootView;
	}		
	private View defineBolasResultado(View rootView) {  
		Context context = rootView.getContext();
		TextView bolaResultado;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();       
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Ten balls fit per row after 30dp of margin. A screen 320dp wide at density 1.5 gives
		// (320-30)/10 = 29dp, or 43.5px. The view size is truncated to 43, while the text size
		// uses 21.75px.
		displayWidthDp = outMetrics.widthPixels / outMetrics.density;
		float medidaBola = ((displayWidthDp-30)/10);
		float medidaBolaPx = (medidaBola * outMetrics.density);
		for(int cont=1; cont < 21; cont++){			
			bolaResultado = (TextView) rootView.findViewById(getResources().getIdentifier("tbl_txt"+ cont, "id", context.getPackageName()));
			bolaResultado.getLayoutParams().height = (int)medidaBolaPx;
			bolaResultado.getLayoutParams().width = (int)medidaBolaPx;
			bolaResultado.setTextSize(TypedValue.COMPLEX_UNIT_PX, medidaBolaPx / 2);
			// Balls are filled only when at least twenty numbers were passed; a shorter list
			// leaves all twenty as the layout defines them.
			if(numerosSorteados!=null && numerosSorteados.size()>19) {				
				bolaResultado.setText(""+   numerosSorteados.get(cont-1)); 
			}
		}		
		return rootView; 
	}
}
