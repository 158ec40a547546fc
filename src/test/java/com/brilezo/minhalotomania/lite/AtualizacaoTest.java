/*
 * Drives InicialActivity under Robolectric: each test opens the screen, taps refresh and waits for
 * the toast that ends that run. The success test starts a local ResultadosServer with
 * Telas.DADOS_SERVIDOR and stops it in finally. The unreachable-server test starts none, and the
 * no-network test clears the active network before the screen opens.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.EstatisticasAtrasosDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.ResultadosServer;

/**
 * Refresh from the home menu: the newer contests are fetched, stored and shown; nothing newer,
 * a server that can't be reached and no network each get their message.
 */
@RunWith(RobolectricTestRunner.class)
public class AtualizacaoTest {

	/**
	 * setup runs create, start and resume. Idling the main looper then runs posted work, so the
	 * result card is filled before the first assertion reads it.
	 */
	private InicialActivity abrirInicial() {
		InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return inicial;
	}

	/**
	 * Clearing earlier toasts means only a toast from this tap can meet the wait, even when the
	 * same message appeared before.
	 */
	private void atualizar(final InicialActivity inicial, final String mensagemEsperada) throws Exception {
		ShadowToast.reset();
		shadowOf(inicial).clickMenuItem(R.id.atualiza_menu_op);
		// The assertEquals after the wait shows the actual toast text whenever it differs from the
		// expected message.
		Telas.esperar(() -> mensagemEsperada.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mensagemEsperada, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void atualizarBuscaNovosResultadosEMostraOMaisNovo() throws Exception {
		ResultadosServer servidor = Telas.iniciarServidor(Telas.DADOS_SERVIDOR);
		try {
			InicialActivity inicial = abrirInicial();
			// Before the refresh, the card shows the bundled newest contest, 1511.
			assertTrue(Telas.cartaoResultado(inicial).startsWith("1511 | 10 Feb 2015 |"));

			atualizar(inicial, "Resultados atualizados com sucesso!");
			// After the refresh, the card shows the newest fetched contest, 1514, with its drawn
			// numbers in ascending order. The result viewer still holds exactly one card.
			assertTrue(Telas.cartaoResultado(inicial).startsWith("1514 | 20 Feb 2015 | 1 2 5 10"));
			assertEquals(1, ((ViewGroup) inicial.findViewById(R.id.resultadoViewer)).getChildCount());
			assertEquals("24/02/2015", ((TextView) inicial.findViewById(R.id.tvDataProximoSorteio)).getText().toString());
			// number 11, last drawn in 1500, is now 14 contests late
			DataBaseHelper helper = new DataBaseHelper(inicial);
			assertEquals(14, new EstatisticasAtrasosDataSource(helper.getWritableDatabase()).read("numero = 11", null, null, null, null, null).get(0).getAtraso());
			helper.close();

			// A second refresh against the same server finds nothing newer than 1514.
			atualizar(inicial, "Nenhum resultado novo disponível.");
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void servidorForaDoArDaErroAoSincronizar() throws Exception {
		// No server is started, so the fetch fails.
		InicialActivity inicial = abrirInicial();
		atualizar(inicial, "Erro ao sincronizar com o servidor.");
		// The failed sync leaves the stored results unchanged, so the card still shows 1511.
		assertTrue(Telas.cartaoResultado(inicial).startsWith("1511 |"));
	}

	@Test
	public void semRedeAvisaSemConexao() throws Exception {
		// The active network is cleared before the screen opens, so the refresh sees no connection
		// and never tries the server.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		InicialActivity inicial = abrirInicial();
		atualizar(inicial, "Sem conexão disponível.");
	}
}
