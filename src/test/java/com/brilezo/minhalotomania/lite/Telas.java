package com.brilezo.minhalotomania.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.utils.JogoUtils;

import java.util.ArrayList;
import java.util.List;

import servidor.ResultadosServer;

/**
 * Test helpers: the stand-in results server on the port of url_sincronizar, waiting for the
 * app's background work, and reading what a screen shows.
 */
public final class Telas {
	public static final String DADOS_SERVIDOR = "stubs/server/resultados.txt";

	private Telas() {
	}

	public static ResultadosServer iniciarServidor(String arquivo) throws Exception {
		return new ResultadosServer(arquivo, 8089);
	}

	/**
	 * Runs the main looper until the app starts an activity of the given class, and returns its
	 * intent.
	 */
	static Intent esperarActivity(final Class<? extends Activity> classe) throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] iniciada = new Intent[1];
		esperar(() -> {
			for (Intent intent = app.getNextStartedActivity(); intent != null && iniciada[0] == null; intent = app.getNextStartedActivity()) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(classe.getName())) {
					iniciada[0] = intent;
				}
			}
			return iniciada[0] != null;
		});
		if (iniciada[0] == null) {
			throw new AssertionError("nenhuma " + classe.getSimpleName() + " iniciada");
		}
		return iniciada[0];
	}

	/**
	 * Runs the main looper until the condition holds.
	 */
	static void esperar(java.util.concurrent.Callable<Boolean> condicao) throws Exception {
		for (int i = 0; i < 300 && !condicao.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the app at its launcher, SplashScreen, and follows it to the home screen.
	 */
	static InicialActivity iniciarApp() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent intent = esperarActivity(InicialActivity.class);
		InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return inicial;
	}

	/**
	 * Saves a game straight to the database, as the game screen would.
	 */
	public static void gravarJogo(String nome, boolean apostado, List<Integer> marcados) {
		Jogo jogo = new Jogo();
		jogo.setNome(nome);
		jogo.setDataCriacao("2015-02-01 10:0" + JogoUtils.qtdeJogosCadastrados(RuntimeEnvironment.getApplication()));
		jogo.setAtivo(true);
		jogo.setApostado(apostado);
		jogo.setNumerosMarcados(new ArrayList<Integer>(marcados));
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		new JogoDataSource(helper.getWritableDatabase()).insert(jogo);
		helper.close();
	}

	/**
	 * Sets the stored next-draw date of contest 1511, the newest bundled one.
	 */
	public static void mudarProximoSorteio(String data) {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.getWritableDatabase().execSQL("UPDATE concurso SET data_prox_sorteio = ? WHERE _id = 1511", new Object[] { data });
		helper.close();
	}

	/**
	 * The numbers from primeiro to primeiro + 49.
	 */
	public static List<Integer> cinquentaNumeros(int primeiro) {
		List<Integer> numeros = new ArrayList<Integer>();
		for (int n = primeiro; n < primeiro + 50; n++) {
			numeros.add(n);
		}
		return numeros;
	}

	/**
	 * The contest number, draw date and 20 numbers of the topmost result card of a screen.
	 */
	static String cartaoResultado(Activity activity) {
		ViewGroup viewer = (ViewGroup) activity.findViewById(R.id.resultadoViewer);
		View cartao = viewer.getChildAt(viewer.getChildCount() - 1);
		return textoCartao(cartao, 20);
	}

	static String textoCartao(View cartao, int qtdeNumeros) {
		StringBuilder texto = new StringBuilder();
		texto.append(((TextView) cartao.findViewById(R.id.tvNroConcurso)).getText().toString().trim()).append(" | ");
		texto.append(((TextView) cartao.findViewById(R.id.tvDataConcurso)).getText().toString().trim()).append(" |");
		for (int i = 1; i <= qtdeNumeros; i++) {
			int id = cartao.getResources().getIdentifier("tbl_txt" + i, "id", cartao.getContext().getPackageName());
			texto.append(' ').append(((TextView) cartao.findViewById(id)).getText());
		}
		return texto.toString();
	}
}
