/*
 * Holds how many times one number has been drawn. The number is kept as text, and the count is a
 * primitive, so it reads 0 until set.
 */
package com.brilezo.minhalotomania.lite.model;

public class EstatisticasSorteados {
	private Integer id;
	private String numero;
	private int qtdeVezesSorteado;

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

	public int getQtdeVezesSorteado() {
		return qtdeVezesSorteado;
	}

	public void setQtdeVezesSorteado(int qtdeVezesSorteado) {
		this.qtdeVezesSorteado = qtdeVezesSorteado;
	}
}
