/*
 * Backs a grid of numbered balls. Each cell is sized to a tenth of the screen width after margins,
 * and each number is colored by whether it is in the selected list. toggleSelection and
 * definirNumerosSelecionados change that list and call notifyDataSetChanged, which makes getView
 * recolor the visible cells.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NumeroAdapter extends BaseAdapter{
	
	private Context context;
	private final Integer[] values;
	
	/**
	 * Holds selected numbers by value, not by position; contains and remove compare Integer
	 * values.
	 */
	private List<Integer> mSelectedValues;
	
	private float displayWidthDp;
	private float medidaBola;
	private float medidaBolaPx;
	
	public NumeroAdapter(Context context, Integer[] values) {
		this.context = context;
		this.values = values;
		mSelectedValues = new ArrayList<Integer>();
		
		// Ball size: screen width minus margins, split into 10 columns
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		displayWidthDp = metrics.widthPixels / metrics.density;
		// Example: a 360 dp wide screen gives (360 - 20) / 10 = 34 dp per ball, which is 68 px at
		// density 2.
		medidaBola = (displayWidthDp - 20) / 10;
		medidaBolaPx = medidaBola * metrics.density;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Integer numero = values[position];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View gridView;		
		TextView textView;
		
		if (convertView == null) {
			gridView = inflater.inflate(R.layout.numero_custom_view, null);
			
			textView = (TextView) gridView.findViewById(R.id.numero_label);
			textView.getLayoutParams().height = (int) medidaBolaPx;
			textView.getLayoutParams().width = (int) medidaBolaPx;
			
			// The text size is half the ball size in pixels, so a 68 px ball gets 34 px text.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, medidaBolaPx/2);
			
		} else {
			// Recycled views keep the size set when they were inflated, so only the text and
			// colors are set again.
			gridView = convertView;
			textView = (TextView) gridView.findViewById(R.id.numero_label);
		}
		
		textView.setText(values[position].toString());
		definirTemaNumero(numero, textView);

		return gridView;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void toggleSelection(int position) {
		
		Integer numero = values[position];
		
		if(!mSelectedValues.contains(numero)){
			// Adding stops at 50 selected numbers, so a tap on an unselected number past that is
			// ignored; removing always works.
			if(getCountSelected() < 50){
				mSelectedValues.add(numero);
			}
		}else{
			// numero is an Integer, so this removes by value rather than by index.
			mSelectedValues.remove(numero);
		}
		notifyDataSetChanged();	
		
    }
	
	private void definirTemaNumero(Integer numero, TextView textView){		
		
		boolean isNumeroSelecionado = mSelectedValues.contains(numero);
		
		int temaId = isNumeroSelecionado ? R.color.cor_texto : R.color.cor_texto_disabled;
		
		int corNumero = context.getResources().getColor(temaId);
		textView.setTextColor(corNumero);
		
		int bgId = isNumeroSelecionado ? R.drawable.celula_resultado_bg : R.drawable.celula_resultado_bg_disabled;
		
		textView.setBackgroundResource(bgId);
	}
	
	public List<Integer> getSelectedValues() {
		return mSelectedValues;
	}
	
	public int getCountSelected(){
		return mSelectedValues.size();
	}
	
	public void definirNumerosSelecionados(List<Integer> valoresSelecionados){
		// Keeps the caller's list itself rather than a copy, so later toggles change it; null
		// resets to an empty selection.
		mSelectedValues = valoresSelecionados == null ? new ArrayList<Integer>() : valoresSelecionados;
		notifyDataSetChanged();
	}
}
