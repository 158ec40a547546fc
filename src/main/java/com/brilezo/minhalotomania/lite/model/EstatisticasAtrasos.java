/*
 * Holds one number's delay statistic: the number as text, the last contest that drew it, and how
 * many contests have passed since. For example, number 11, last drawn in 1500, reads 14 once
 * contest 1514 is stored.
 */
package com.brilezo.minhalotomania.lite.model;

public class EstatisticasAtrasos {
	private Integer id;
	private String numero;
	private int ultimoConcurso;
	private int atraso;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public int getUltimoConcurso() {
		return ultimoConcurso;
	}

	public void setUltimoConcurso(int ultimoConcurso) {
		this.ultimoConcurso = ultimoConcurso;
	}

	public int getAtraso() {
		return atraso;
	}

	public void setAtraso(int atraso) {
		this.atraso = atraso;
	}
}
