/*
 * Holds three boxed Integer values (id, idConcurso, numSorteado) behind plain getters and setters,
 * with no checks.
 */
package com.brilezo.minhalotomania.lite.model;

public class SorteioConcurso {
	/**
	 * Boxed fields start as null, so getters return null until their setter runs, and unboxing
	 * such a value throws.
	 */
	private Integer id;
	private Integer idConcurso;
	private Integer numSorteado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdConcurso() {
		return idConcurso;
	}

	public void setIdConcurso(Integer idConcurso) {
		this.idConcurso = idConcurso;
	}

	public Integer getNumSorteado() {
		return numSorteado;
	}

	public void setNumSorteado(Integer numSorteado) {
		this.numSorteado = numSorteado;
	}
}
