/*
 * Runs the app from its splash screen against a local results server, started before each test and
 * stopped after it. Each test checks whether a sync took place. The stored next-draw date of the
 * newest bundled contest decides this. A future date skips the sync, while a past or unreadable
 * one fetches newer contests. The success toast and the contest number on the home card show which
 * path ran.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ResultadosServer;

/**
 * Startup: SplashScreen syncs with the results server when the next draw is past, then the home
 * screen shows the newest contest.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {
	private ResultadosServer servidor;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = Telas.iniciarServidor(Telas.DADOS_SERVIDOR);
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}

	@Test
	public void splashSincronizaEAbreInicialComConcursoMaisNovo() throws Exception {
		InicialActivity inicial = Telas.iniciarApp();

		assertEquals("Resultados atualizados com sucesso!", ShadowToast.getTextOfLatestToast());
		assertTrue(Telas.cartaoResultado(inicial),
				Telas.cartaoResultado(inicial).startsWith("1514 | 20 Feb 2015 | 1 2 5 10 16 19 24 26 30 34 41 42 54 73 77 84 85 88 89 93"));
		assertEquals("24/02/2015", ((TextView) inicial.findViewById(R.id.tvDataProximoSorteio)).getText().toString());
	}

	@Test
	public void proximoSorteioAindaNaoPassouNaoSincroniza() throws Exception {
		// A far-future date means the draw has not come yet, so the splash moves on without a
		// sync.
		Telas.mudarProximoSorteio("2999-01-01");

		InicialActivity inicial = Telas.iniciarApp();

		// No toast was shown at all, and the card still holds the bundled contest.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(Telas.cartaoResultado(inicial).startsWith("1511 |"));
	}

	@Test
	public void proximoSorteioIlegivelSincronizaMesmoAssim() throws Exception {
		// An empty date cannot be parsed, and the app still treats it as due for a sync.
		Telas.mudarProximoSorteio("");

		InicialActivity inicial = Telas.iniciarApp();

		assertEquals("Resultados atualizados com sucesso!", ShadowToast.getTextOfLatestToast());
		assertTrue(Telas.cartaoResultado(inicial).startsWith("1514 |"));
	}
}
