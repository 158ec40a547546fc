package com.brilezo.minhalotomania.lite;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ResultadosServer;

/**
 * Not a test: the README's start command. It starts the stand-in results server, launches the app
 * at SplashScreen under Robolectric, follows it to the home screen and prints what that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		ResultadosServer servidor = Telas.iniciarServidor(Telas.DADOS_SERVIDOR);
		try {
			InicialActivity inicial = Telas.iniciarApp();
			System.out.println("=== Minha Lotomania: tela inicial ===");
			System.out.println("Mensagem: " + ShadowToast.getTextOfLatestToast());
			System.out.println("Concurso | data | números: " + Telas.cartaoResultado(inicial));
			System.out.println("Próximo sorteio: " + ((TextView) inicial.findViewById(R.id.tvDataProximoSorteio)).getText());
			StringBuilder botoes = new StringBuilder();
			for (int id : new int[] { R.id.btResultados, R.id.btJogos, R.id.btEstatisticas })
				botoes.append(botoes.length() > 0 ? ", " : "").append(((TextView) ((ViewGroup) inicial.findViewById(id)).getChildAt(0)).getText());
			System.out.println("Botões: " + botoes);
		} finally {
			servidor.parar();
		}
	}
}
