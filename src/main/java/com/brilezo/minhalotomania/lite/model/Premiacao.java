/*
 * Holds one prize tier of a contest (tier, number of winners, prize value and contest number);
 * until a setter is called, each int field is 0 and the value is null.
 */
package com.brilezo.minhalotomania.lite.model;

public class Premiacao {
	private int id;
	private int faixaPremiacao;
	private int numeroGanhadores;
	/**
	 * The prize value is kept as a String, and nothing here parses or checks it as a number.
	 */
	private String valorPremio;
	private int numeroConcurso;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getFaixaPremiacao() {
		return faixaPremiacao;
	}
	
	public void setFaixaPremiacao(int faixaPremiacao) {
		this.faixaPremiacao = faixaPremiacao;
	}
	
	public int getNumeroGanhadores() {
		return numeroGanhadores;
	}
	
	public void setNumeroGanhadores(int numeroGanhadores) {
		this.numeroGanhadores = numeroGanhadores;
	}
	
	public String getValorPremio() {
		return valorPremio;
	}
	
	public void setValorPremio(String valorPremio) {
		this.valorPremio = valorPremio;
	}
	
	public int getNumeroConcurso() {
		return numeroConcurso;
	}
	
	public void setNumeroConcurso(int numeroConcurso) {
		this.numeroConcurso = numeroConcurso;
	}
}
