/*
 * Shows each drawn number's frequency as a row with a round number label and a horizontal bar
 * whose length is proportional to how often that number was drawn. The constructor and setData
 * load the items and track the smallest and largest draw counts, and getView inflates a row and
 * sizes it through preencheDadosEstatisticas. Bar length is scaled against the largest count, so
 * the most frequent number gets the full bar width.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.model.EstatisticasSorteados;

import java.util.List;

public class EstatiticasSorteadosArrayAdapter extends ArrayAdapter<EstatisticasSorteados> {
	private Context contexto;
	/**
	 * Smallest and largest draw counts seen among the loaded items; only maiorValor feeds the bar
	 * scale.
	 */
	private int menorValor;
	private int maiorValor;
	private float displayWidthDp;

	public EstatiticasSorteadosArrayAdapter(Context context, int resource) {
		super(context, resource);
		contexto = context;
	}

	public EstatiticasSorteadosArrayAdapter(Context context, int resource, List<EstatisticasSorteados> data) {
		super(context, resource);
		contexto = context;
		clear();
		// Seeding both bounds from the first item keeps the loop's comparisons valid for any range
		// of counts; with an empty or null list both stay 0.
		if (data != null && !data.isEmpty()) {
			menorValor = data.get(0).getQtdeVezesSorteado();
			maiorValor = data.get(0).getQtdeVezesSorteado();
		}
		if (data != null) {
			for (EstatisticasSorteados estatistica : data) {
				add(estatistica);
				if (estatistica.getQtdeVezesSorteado() < menorValor) {
					menorValor = estatistica.getQtdeVezesSorteado();
				}
				if (estatistica.getQtdeVezesSorteado() > maiorValor) {
					maiorValor = estatistica.getQtdeVezesSorteado();
				}
			}
		}
	}

	/**
	 * Bounds start again from the new list's first item, so they follow each list given.
	 */
	public void setData(List<EstatisticasSorteados> data) {
		clear();
		if (data != null && !data.isEmpty()) {
			menorValor = data.get(0).getQtdeVezesSorteado();
			maiorValor = data.get(0).getQtdeVezesSorteado();
		}
		if (data != null) {
			for (EstatisticasSorteados estatistica : data) {
				add(estatistica);
				if (estatistica.getQtdeVezesSorteado() < menorValor) {
					menorValor = estatistica.getQtdeVezesSorteado();
				}
				if (estatistica.getQtdeVezesSorteado() > maiorValor) {
					maiorValor = estatistica.getQtdeVezesSorteado();
				}
			}
		}
	}

	public void remove(EstatisticasSorteados object) {
		super.remove(object);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = (LayoutInflater) contexto
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.barra_estatiticas, parent, false);
		EstatisticasSorteados estatistica = getItem(position);
		if (estatistica != null) {
			preencheDadosEstatisticas(view, estatistica);
		}
		return view;
	}
	/**
	 * Scales linearly against maiorValor and truncates to int; for example, total 930 px, valor 15
	 * and maiorValor 20 give 15*930/20 = 697.5, returned as 697.
	 */
	private int retornaTamanhoBarra(float tamanhoTotal, int valor) {
		Float proporcao = valor*tamanhoTotal / maiorValor;
		return proporcao.intValue();
	}
	private void preencheDadosEstatisticas(View view, EstatisticasSorteados estatistica) {
		TextView numero = (TextView)view.findViewById(R.id.barra_estatisticas_numero);
		TextView qtde = (TextView)view.findViewById(R.id.barra_estatisticas_barra);
		numero.setText(estatistica.getNumero());
		qtde.setText(String.valueOf(estatistica.getQtdeVezesSorteado()));
		
		WindowManager windowManager = (WindowManager)contexto.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Largura da tela em dp (pixels divididos pela densidade)
        displayWidthDp = metrics.widthPixels / metrics.density;
        // Ten number cells fit across the width after a 30 dp margin; for example, 1080 px at
        // density 3 is 360 dp, giving (360-30)/10 = 33 dp and a 99 px cell with 49.5 px text.
        float tamanhoNumero = (displayWidthDp-30)/10;
        float tamanhoBola = tamanhoNumero*metrics.density;
        
        numero.getLayoutParams().height = (int)tamanhoBola;
        numero.getLayoutParams().width = (int)tamanhoBola;
        numero.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanhoBola/2);
        // The bar's full range is the screen width minus 50 dp, converted back to pixels (310 dp *
        // 3 = 930 px in the example above).
        qtde.getLayoutParams().width = retornaTamanhoBarra((displayWidthDp-50)*metrics.density, estatistica.getQtdeVezesSorteado());
        view.getLayoutParams().height = (int)tamanhoBola;
		
	}
}
