/*
 * Holds one number's IFRAP score as a nullable Double. The help text gives the score as (atraso +
 * 20) / (vezes sorteado / 10)².
 */
package com.brilezo.minhalotomania.lite.model;

public class EstatisticasIfrap {
	private Integer id;
	private String numero;
	private Double ifrap;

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

	public Double getIfrap() {
		return ifrap;
	}

	public void setIfrap(Double ifrap) {
		this.ifrap = ifrap;
	}
}
