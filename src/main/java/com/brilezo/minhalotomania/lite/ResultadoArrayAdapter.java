/*
 * Backs the results list with one row per drawing, each showing its contest number, draw date and
 * twenty numbered balls sized to the screen width. setData keeps a full copy in resultadosList and
 * fills the adapter with it. The contest-number filter always searches that copy and replaces the
 * adapter's shown items with the matches. Selection is kept apart from row positions as a list of
 * result ids: it is toggled by position, and getView reads it to pick each row's background color.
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
import android.widget.Filter;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.ArrayList;
import java.util.List;

public class ResultadoArrayAdapter extends ArrayAdapter<Resultado> { 
	/**
	 * Full copy of the last non-null list given to setData. The filter reads this copy, so a new
	 * filter never narrows an already filtered set. It stays null until setData receives data.
	 */
	private List<Resultado> resultadosList;
	private Filter filter;	
	private Context contexto;
	private float displayWidthDp;
	/**
	 * Ids of selected results from getId, not list positions, so a row keeps its selected color
	 * after filtering or a reload shifts its position.
	 */
	private List<Integer> mSelectedIdsConcurso; 

	public ResultadoArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mSelectedIdsConcurso = new ArrayList<Integer>();
		contexto = context;
	}

	public void setData(List<Resultado> data) {
		clear();
		if (data != null) {
			resultadosList = new ArrayList<Resultado>(data);
			for (Resultado resultado : data) {
				add(resultado);
			}
		}
	}

	@Override
	public void remove(Resultado object) {
		super.remove(object);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.resultado_viewer_fragment, parent, false);
		Resultado resultado = getItem(position);
		if (resultado != null) {
			preencheDadosResultado(view, resultado);
			
			if(resultado !=null) {						
				// The pressed color marks rows whose result id is in the selection list; all other
				// rows get the default color.
				view.setBackgroundColor(contexto.getResources().getColor(mSelectedIdsConcurso.contains(resultado.getId()) ? R.color.pressed_lotomania_theme : R.color.resultado_viewer_default_color)); 
			}
		}
		return view;
	}

	private void preencheDadosResultado(View view, Resultado resultado) {
		TextView nroResultado = (TextView) view.findViewById(R.id.tvNroConcurso);
		TextView dataConcurso = (TextView) view.findViewById(R.id.tvDataConcurso);
		nroResultado.setText(String.valueOf(resultado.getNumeroConcurso()));
		dataConcurso.setText(resultado.getDataSorteio());
		ArrayList<Integer> numerosSorteados = resultado.getNumerosSorteados();
		TextView bolaResultado;

		WindowManager wm = (WindowManager)contexto.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();       
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Ten balls fit across the width after 30dp of margin. At 360dp wide and density 2, each
		// ball is (360-30)/10 = 33dp, which is 66px, and its text is 33px.
		displayWidthDp = outMetrics.widthPixels / outMetrics.density;
		float medidaBola = ((displayWidthDp-30)/10);
		float medidaBolaPx = (medidaBola * outMetrics.density);
		// Ball views are found through generated ids tbl_txt1 to tbl_txt20. Their text is set only
		// when at least twenty numbers exist; otherwise they keep the layout's text.
		for(int cont=1; cont < 21; cont++){			
			bolaResultado = (TextView) view.findViewById(contexto.getResources().getIdentifier("tbl_txt"+ cont, "id", contexto.getPackageName()));
			bolaResultado.getLayoutParams().height = (int)medidaBolaPx;
			bolaResultado.getLayoutParams().width = (int)medidaBolaPx;	
			bolaResultado.setTextSize(TypedValue.COMPLEX_UNIT_PX, medidaBolaPx / 2);

			if(numerosSorteados!=null && numerosSorteados.size()>19) {				
				bolaResultado.setText(""+   numerosSorteados.get(cont-1));
			}
		}		
	}

	public void toggleSelection(int position) {
		Resultado resultado =  getItem(position);
		if(!mSelectedIdsConcurso.contains(resultado.getId())) {
			mSelectedIdsConcurso.add(resultado.getId());
		} else {
			// indexOf finds where the id is stored, and the entry at that index is removed.
			mSelectedIdsConcurso.remove(mSelectedIdsConcurso.indexOf(resultado.getId()));
		}
		this.notifyDataSetChanged();
	}

	public void removeSelection() {
		// The list is replaced rather than cleared. The list fragment keeps the old reference for
		// its confirm dialog, which runs after the action mode has ended and called this method.
		mSelectedIdsConcurso = new ArrayList<Integer>();
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedIdsConcurso.size();
	}

	public List<Integer> getSelectedIdsConcursoSelecionados() {
		// Returns the live list, not a copy; toggleSelection changes it in place.
		return mSelectedIdsConcurso;
	}

	@Override
	public Filter getFilter() {
		if (filter == null){
			filter = new ResultadoFilter();
		}
		return filter;
	}
	private class ResultadoFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			String prefix = constraint.toString();
			// An empty constraint restores every stored result.
			if (prefix == null || prefix.length() == 0){
				ArrayList<Resultado> list = new ArrayList<Resultado>(resultadosList);
				results.values = list;
				results.count = list.size();
			}
			else{
				ArrayList<Resultado> list = new ArrayList<Resultado>(resultadosList); 
				ArrayList<Resultado> nlist = new ArrayList<Resultado>();
				int count = list.size();
				for (int i=0; i<count; i++){
					Resultado resultado = list.get(i);
					String value = resultado.getNumeroConcurso().toString();
					// Substring match on the contest number: prefix "12" matches 12, 120 and 312.
					if (value.contains(prefix)){
						nlist.add(resultado);
					}
				}
				results.values = nlist;
				results.count = nlist.size();
			}
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<Resultado> filteredResultadosList= (ArrayList<Resultado>) results.values;
			 // Runs on the UI thread. It replaces the shown items with the matches and leaves
			 // resultadosList intact for the next filter.
			 clear();
			 int count = filteredResultadosList.size(); 
			 for (int i=0; i<count; i++){
				Resultado resultado = filteredResultadosList.get(i);
				add(resultado);
			}
		}
	}
}
