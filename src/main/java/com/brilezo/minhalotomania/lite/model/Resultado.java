/*
 * Carries one contest's number, its draw dates and its drawn numbers. toBundle packs the contest
 * number, the draw date and the drawn numbers for the views that show a result.
 */
package com.brilezo.minhalotomania.lite.model;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * One Lotomania contest with its 20 drawn numbers.
 */
public class Resultado {
	/**
	 * Fewest hits that win a prize; a game with no hit at all wins too.
	 */
	public static final int MENOR_QTDE_NUMS_MARCADOS_PREMIO = 15;

	private Integer id;
	private Integer idTipoLoteria;
	private Integer numeroConcurso;
	private String dataSorteio;
	private String dataProximoSorteio;
	private String dataProximoSorteioBarras;
	private ArrayList<Integer> numerosSorteados;

	/**
	 * The keys read by ResultadoViewerFragment and LotomaniaWidget.
	 */
	public Bundle toBundle() {
		// The next draw dates and the id fields are left out of the bundle.
		Bundle bundle = new Bundle();
		// putInt unboxes numeroConcurso, so a Resultado whose contest number was never set throws
		// NullPointerException here. The date and the list are put even when null.
		bundle.putInt("numeroConcurso", numeroConcurso);
		bundle.putString("dataSorteio", dataSorteio);
		bundle.putIntegerArrayList("numerosSorteados", numerosSorteados);
		return bundle;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdTipoLoteria() {
		return idTipoLoteria;
	}

	public void setIdTipoLoteria(Integer idTipoLoteria) {
		this.idTipoLoteria = idTipoLoteria;
	}

	public Integer getNumeroConcurso() {
		return numeroConcurso;
	}

	public void setNumeroConcurso(Integer numeroConcurso) {
		this.numeroConcurso = numeroConcurso;
	}

	public String getDataSorteio() {
		return dataSorteio;
	}

	public void setDataSorteio(String dataSorteio) {
		this.dataSorteio = dataSorteio;
	}

	public String getDataProximoSorteio() {
		return dataProximoSorteio;
	}

	public void setDataProximoSorteio(String dataProximoSorteio) {
		this.dataProximoSorteio = dataProximoSorteio;
	}

	public String getDataProximoSorteioBarras() {
		return dataProximoSorteioBarras;
	}

	public void setDataProximoSorteioBarras(String dataProximoSorteioBarras) {
		this.dataProximoSorteioBarras = dataProximoSorteioBarras;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<Integer> getNumerosSorteados() {
		return numerosSorteados;
	}

	public void setNumerosSorteados(ArrayList<Integer> numerosSorteados) {
		this.numerosSorteados = numerosSorteados;
	}
}
