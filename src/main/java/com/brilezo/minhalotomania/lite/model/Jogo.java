/*
 * Model of one game as it moves between the database, the edit screen and the result checks. In
 * memory the marked numbers are a list. For storage they become a ';'-joined string, and the two
 * conversion methods turn one form into the other and back. The hits field is filled only when the
 * game has been checked.
 */
package com.brilezo.minhalotomania.lite.model;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A user's game: a name and the 50 numbers marked on it.
 */
public class Jogo {
	private Integer id;
	private String nome;
	private String dataCriacao;
	private boolean ativo;
	private boolean apostado;
	private ArrayList<Integer> numerosMarcados;
	/**
	 * Null when the game was not checked against a contest.
	 */
	private List<Integer> numerosAcertadosComUltimoConcurso;

	/**
	 * The marked numbers joined by ';', as stored in the database and written to the export file.
	 */
	public String getNumerosMarcadosAsString() {
		// A ';' goes only before an item after the first, so [7, 15, 42] gives "7;15;42". A null
		// or empty list gives "".
		StringBuilder builder = new StringBuilder();
		if (numerosMarcados != null) {
			for (Integer numero : numerosMarcados) {
				if (builder.length() > 0) {
					builder.append(";");
				}
				builder.append(numero);
			}
		}
		return builder.toString();
	}

	/**
	 * Always replaces the list, and a null string leaves an empty list rather than null. Tokens
	 * are trimmed, so "7; 15" reads as [7, 15]. StringTokenizer skips empty tokens, so "7;;15"
	 * also gives [7, 15]. A token that is not a number throws NumberFormatException.
	 */
	public void setNumerosMarcadosFromString(String numeros) {
		numerosMarcados = new ArrayList<Integer>();
		if (numeros != null) {
			StringTokenizer tokenizer = new StringTokenizer(numeros, ";");
			while (tokenizer.hasMoreTokens()) {
				numerosMarcados.add(Integer.valueOf(tokenizer.nextToken().trim()));
			}
		}
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(String dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	/**
	 * ativo and apostado are primitives, so a new Jogo reads false until set.
	 */
	public boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean getApostado() {
		return apostado;
	}

	public void setApostado(boolean apostado) {
		this.apostado = apostado;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this game.
	 */
	public ArrayList<Integer> getNumerosMarcados() {
		return numerosMarcados;
	}

	public void setNumerosMarcados(ArrayList<Integer> numerosMarcados) {
		this.numerosMarcados = numerosMarcados;
	}

	public List<Integer> getNumerosAcertadosComUltimoConcurso() {
		return numerosAcertadosComUltimoConcurso;
	}

	public void setNumerosAcertadosComUltimoConcurso(List<Integer> numerosAcertadosComUltimoConcurso) {
		this.numerosAcertadosComUltimoConcurso = numerosAcertadosComUltimoConcurso;
	}
}
