/*
 * Lists the user's saved games, each row showing how many numbers matched the last contest, the
 * game's name and creation date, and a 50-cell grid of its marked numbers. Matched numbers in the
 * grid are set selected, and rows picked by the user are tinted. The selection is a list of game
 * ids kept across redraws; toggleSelection, removeSelection and the getters change and read it,
 * and each change triggers a redraw through notifyDataSetChanged.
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

import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.ArrayList;
import java.util.List;

public class JogoArrayAdapter extends ArrayAdapter<Jogo> {
	private Context contexto;
	/**
	 * Holds game ids rather than positions, so a selection follows the game and not its place in
	 * the list.
	 */
	private List<Integer> mSelectedIdsJogos = new ArrayList<Integer>();
	private float displayWidthDp;

	public void setData(List<Jogo> data) {
		clear();
		if (data != null) {

			for (Jogo j : data) {
				add(j);
			}
		}
	}

	public void remove(Jogo object) {
		super.remove(object);
	}

	public JogoArrayAdapter(Context context, int resource) {
		super(context, resource);
		contexto = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		LayoutInflater inflater = (LayoutInflater) contexto
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.jogo_viewer_fragment, parent, false);
		Jogo jogo = getItem(position);
		if (jogo != null) {
			preencheDadosJogo(v, jogo);
			if (jogo != null) {
				// Row background comes from whether this game's id is in the selection list.
				v.setBackgroundColor(contexto.getResources().getColor(
						mSelectedIdsJogos.contains(jogo.getId()) ? R.color.pressed_lotomania_theme
								: R.color.resultado_viewer_default_color));
			}

		}

		return v;
	}

	private void preencheDadosJogo(View v, Jogo jogo) {
		// Confere número de acertos entre jogo e quantidade de números acertados do último sorteio!
		TextView qtdeAcertosJogo = (TextView) v
				.findViewById(R.id.tvNroAcertosJogo);
		// A null hit list means the game was not checked against the last contest; an empty list
		// still shows "0 acertos".
		if (jogo.getNumerosAcertadosComUltimoConcurso() != null) {
			if (jogo.getNumerosAcertadosComUltimoConcurso().size() == 0) {
				qtdeAcertosJogo.setBackgroundColor(contexto.getResources()
						.getColor(R.color.fundoNumerosAcertosComCertos));
			} else {
				// Counts from 1 up to MENOR_QTDE_NUMS_MARCADOS_PREMIO minus one get the other
				// colour; zero hits and counts at or above that constant share one colour.
				if (jogo.getNumerosAcertadosComUltimoConcurso().size() < Resultado.MENOR_QTDE_NUMS_MARCADOS_PREMIO) {
					qtdeAcertosJogo.setBackgroundColor(contexto.getResources()
							.getColor(R.color.fundoNumerosAcertosSemCertos));
				} else {
					qtdeAcertosJogo.setBackgroundColor(contexto.getResources()
							.getColor(R.color.fundoNumerosAcertosComCertos));
				}
			}
			qtdeAcertosJogo.setText(jogo.getNumerosAcertadosComUltimoConcurso()
					.size() + "\nacertos");
		} else {
			// Se o usuário NÃO CONFERIU se o jogo foi ou não sorteado, exibir acordo!
			if (!jogo.getApostado()){
				qtdeAcertosJogo.setText("não\nconferido");
				qtdeAcertosJogo.setBackgroundColor(contexto.getResources()
						.getColor(R.color.fundoNumerosAcertosSemCertos));
			}
		}

		// Campos nome do jogo e data da criacao
		TextView nomeJogo = (TextView) v.findViewById(R.id.tvNomeJogo);
		TextView dataCriacaoJogo = (TextView) v.findViewById(R.id.tvDataJogo);
		nomeJogo.setText(String.valueOf(jogo.getNome()));
		dataCriacaoJogo.setText(jogo.getDataCriacao());

		// Cell sizing uses the same width math as the statistics rows: (width dp - 30) / 10 per
		// cell, converted back to pixels.
		ArrayList<Integer> numerosNoJogo = jogo.getNumerosMarcados();
		// Largura da tela em dp (pixels divididos pela densidade)
		WindowManager windowManager = (WindowManager)contexto.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        displayWidthDp = metrics.widthPixels / metrics.density;
        float tamanhoNumero = (displayWidthDp-30)/10;
        float tamanhoBola = tamanhoNumero*metrics.density;
		// Cells are found by resource name tbl_txt1 to tbl_txt50, so the layout must define all
		// fifty ids or findViewById returns null.
		for (int cont = 1; cont < 51; cont++) {
			int tblTextIdNumero = contexto.getResources()
					.getIdentifier("tbl_txt" + cont, "id",
							contexto.getPackageName());
			TextView numeroTabela = (TextView) v.findViewById(tblTextIdNumero);
            
            numeroTabela.getLayoutParams().height = (int)tamanhoBola;
            numeroTabela.getLayoutParams().width = (int)tamanhoBola;
            numeroTabela.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanhoBola/2);
			if (numerosNoJogo != null) {
				// Numbers are written only when the game holds at least 50 entries; cell cont
				// shows entry cont-1, so cell 1 shows the first marked number.
				if (numerosNoJogo.size() > 49) {
					Integer numeroSelecionadoAtual = numerosNoJogo.get(cont-1);
					numeroTabela.setText(numeroSelecionadoAtual + "");
					if (jogo.getNumerosAcertadosComUltimoConcurso() != null){
						if (jogo.getNumerosAcertadosComUltimoConcurso().contains(numeroSelecionadoAtual)){
							numeroTabela.setSelected(true);
						}
					}
				}
			}
		}
	}

	public void toggleSelection(int position) {
		Jogo jogo = getItem(position);
		if (!mSelectedIdsJogos.contains(jogo.getId())) {
			mSelectedIdsJogos.add(jogo.getId());
		} else {
			// Removes by index found with indexOf, so the call always means "remove this element"
			// rather than treating the id as an index.
			mSelectedIdsJogos.remove(mSelectedIdsJogos.indexOf(jogo.getId()));
		}
		notifyDataSetChanged();
	}

	public void removeSelection() {
		// Replaces the list instead of clearing it, so a list obtained earlier from
		// getSelectedIdsJogosSelecionados keeps the old ids.
		mSelectedIdsJogos = new ArrayList<Integer>();
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedIdsJogos.size();
	}

	public List<Integer> getSelectedIdsJogosSelecionados() {
		// Returns the live list itself, so changes made by the caller affect the adapter's
		// selection.
		return mSelectedIdsJogos;
	}
}
