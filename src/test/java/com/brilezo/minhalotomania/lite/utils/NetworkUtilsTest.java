/*
 * Checks how NetworkUtils reads the server: a non-200 answer becomes null, and
 * respostaToResultados parses a body given as JSON text, stores what it parses, gives an empty
 * list for a null body and null for text that isn't JSON.
 */
package com.brilezo.minhalotomania.lite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilezo.minhalotomania.lite.Telas;
import com.brilezo.minhalotomania.lite.model.Resultado;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import servidor.ResultadosServer;

/**
 * The server's answer as the syncs read it: its status, and the forms its body takes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void respostaQueNaoEh200ViraNull() throws Exception {
		ResultadosServer servidor = Telas.iniciarServidor(Telas.DADOS_SERVIDOR);
		try {
			// The server returns contests after the number in the path, so asking after 1513
			// yields 1514; ultimo isn't a number, so it answers 400.
			assertTrue(NetworkUtils.obterRespostaServidor("http://127.0.0.1:8089/lotomania/resultados/1513").contains("\"nro_concurso\": 1514"));
			assertNull(NetworkUtils.obterRespostaServidor("http://127.0.0.1:8089/lotomania/resultados/ultimo"));
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void corpoEmTextoNuloOuInvalido() {
		// The contest is escaped twice because it sits inside the body string, not as a JSON
		// array.
		String concurso = "{\\\"id_concurso\\\": 1600, \\\"id_tipo_loteria\\\": 1, \\\"nro_concurso\\\": 1600, "
				+ "\\\"data_sorteio\\\": \\\"2015-06-02\\\", \\\"data_prox_sorteio\\\": \\\"2015-06-05\\\", "
				+ "\\\"nros_sorteados\\\": \\\"0;5;10;15;20;25;30;35;40;45;50;55;60;65;70;75;80;85;90;95\\\"}";

		List<Resultado> lidos = NetworkUtils.respostaToResultados("{\"body\": \"[" + concurso + "]\"}", context);

		assertEquals(1, lidos.size());
		assertEquals(Integer.valueOf(1600), lidos.get(0).getNumeroConcurso());
		// Reading the newest stored result back shows parsing also saved contest 1600, with the
		// drawn numbers split on semicolons into integers.
		Resultado gravado = ResultadoUtils.obterUltimoResultado(context);
		assertEquals(Integer.valueOf(1600), gravado.getNumeroConcurso());
		assertEquals(Arrays.asList(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95), gravado.getNumerosSorteados());
		assertTrue(NetworkUtils.respostaToResultados("{\"body\": null}", context).isEmpty());
		assertNull(NetworkUtils.respostaToResultados("<html>erro</html>", context));
	}
}
