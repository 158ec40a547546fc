/*
 * Row holder that ties one marked number to a game through idJogo. All three fields are nullable
 * Integers, so unset values read null.
 */
package com.brilezo.minhalotomania.lite.model;

public class NumerosJogo {
	private Integer id;
	private Integer idJogo;
	private Integer numMarcado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdJogo() {
		return idJogo;
	}

	public void setIdJogo(Integer idJogo) {
		this.idJogo = idJogo;
	}

	public Integer getNumMarcado() {
		return numMarcado;
	}

	public void setNumMarcado(Integer numMarcado) {
		this.numMarcado = numMarcado;
	}
}
