/*
 * Exercises the game screens under Robolectric: the list activity and its fragment, the game
 * editor, multi-select delete, and CSV export and import on external storage. Games are seeded
 * straight into the database with Telas.gravarJogo and read back with jogosGravados. Assertions
 * can therefore check stored rows as well as the screen. List loading, deletes and file work
 * finish in the background, so tests wait on a condition with Telas.esperar. That helper idles the
 * main looper until the condition holds, for up to 300 tries. Screens opened by a click are
 * rebuilt from the intent the shadow recorded, so they receive the same extras.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.utils.JogoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Games: the list with each game's hits, new and edited games, deleting, export and import, and
 * the lite edition's limit of three games.
 */
@RunWith(RobolectricTestRunner.class)
public class JogosTest {

	/**
	 * Opens its own helper on the application context and closes it once the games are read. Each
	 * call therefore sees what is stored at that moment, not what a screen holds.
	 */
	private static List<Jogo> jogosGravados() {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		List<Jogo> jogos = new JogoDataSource(helper.getWritableDatabase()).read(null, null, null, null, "_id", null);
		helper.close();
		return jogos;
	}

	/**
	 * The adapter fills in the background, so this waits for exactly qtde rows. If the wait ran
	 * out of tries, the assertion after it fails and reports the real count.
	 */
	private static JogoListFragment abrirLista(JogosListActivity activity, final int qtde) throws Exception {
		final JogoListFragment fragment = (JogoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listaJogoFragment);
		Telas.esperar(() -> fragment.getListAdapter().getCount() == qtde);
		assertEquals(qtde, fragment.getListAdapter().getCount());
		return fragment;
	}

	/**
	 * Builds the row from the adapter instead of taking a ListView child, so rows not laid out can
	 * be read too. The result looks like "apostado: 12\nacertos".
	 */
	private static String acertos(JogoListFragment fragment, int posicao) {
		View linha = fragment.getListAdapter().getView(posicao, null, fragment.getListView());
		return ((TextView) linha.findViewById(R.id.tvNomeJogo)).getText() + ": "
				+ ((TextView) linha.findViewById(R.id.tvNroAcertosJogo)).getText();
	}

	/**
	 * Taps the given numbers on the game screen's grid, 0 to 99 standing at positions 0 to 99.
	 */
	private static void tocarNumeros(JogoActivity jogo, List<Integer> numeros) {
		// Uses each number as its grid position, so the grid must list 0 to 99 in order. The edit
		// test shows that tapping a marked number unmarks it.
		GridView grid = (GridView) jogo.findViewById(R.id.gvNumeros);
		for (int numero : numeros) {
			grid.performItemClick(null, numero, 0);
		}
	}

	/**
	 * The latest CustomTwoButtonDialog shown, passing over progress dialogs.
	 */
	private static Dialog dialogo() {
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog to the oldest and keeps the first one that has the custom
		// title view. Progress dialogs lack that view, so findViewById returns null for them.
		for (int i = dialogos.size() - 1; i >= 0; i--) {
			if (dialogos.get(i).findViewById(R.id.titleCustomTwoButtonDialog) != null) {
				return dialogos.get(i);
			}
		}
		// Returns null when no such dialog was shown. textoDoDialogo turns this into a null text,
		// while confirmarDialogo would throw.
		return null;
	}

	private static void confirmarDialogo() {
		dialogo().findViewById(R.id.positiveButtonCustomTwoButtonDialog).performClick();
	}

	private static String textoDoDialogo() {
		return dialogo() == null ? null : ((TextView) dialogo().findViewById(R.id.titleCustomTwoButtonDialog)).getText().toString();
	}

	/**
	 * Takes the next started intent, checks which class it targets, and sets up that activity with
	 * the same intent.
	 */
	private static <T extends Activity> T abrirIniciada(Activity origem, Class<T> classe) {
		Intent intent = shadowOf(origem).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	@Test
	public void listaMostraAcertosNoUltimoConcursoOuNaoConferido() throws Exception {
		// The bet game holds 0 to 49 and is counted against the latest contest. The unbet game
		// holds 50 to 99 and is listed as not checked.
		Telas.gravarJogo("apostado", true, Telas.cinquentaNumeros(0));
		Telas.gravarJogo("guardado", false, Telas.cinquentaNumeros(50));
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();

		JogoListFragment fragment = abrirLista(activity, 2);

		// The unbet game, stored second, sits at row 0, so the list shows the newest game first.
		assertEquals("guardado: não\nconferido", acertos(fragment, 0));
		// The 12 hits come from contest 1511. Of its twenty numbers, the twelve below 50 are 0 1 3
		// 5 6 8 14 18 21 32 36 44.
		assertEquals("apostado: 12\nacertos", acertos(fragment, 1));
	}

	@Test
	public void novoJogoComCinquentaNumerosEhSalvoEEditado() throws Exception {
		ActivityController<JogosListActivity> controller = Robolectric.buildActivity(JogosListActivity.class).setup();
		JogosListActivity lista = controller.get();
		shadowOf(lista).clickMenuItem(R.id.jogos_novo_menu_op);
		// abrirIniciada builds the editor from the intent the menu item started.
		JogoActivity novo = abrirIniciada(lista, JogoActivity.class);

		((EditText) novo.findViewById(R.id.etNomeJogo)).setText("meu jogo");
		tocarNumeros(novo, Telas.cinquentaNumeros(50));
		// The checkbox click marks the game as bet, which getApostado confirms below.
		novo.findViewById(R.id.cbApostado).performClick();
		shadowOf(novo).clickMenuItem(R.id.salvar_jogo_menu_op);

		// Exactly 50 numbers lets the save go through. It shows the toast and finishes the editor.
		assertEquals("Jogo salvo!", ShadowToast.getTextOfLatestToast());
		assertTrue(novo.isFinishing());
		Jogo salvo = jogosGravados().get(0);
		assertEquals("meu jogo", salvo.getNome());
		assertTrue(salvo.getApostado());
		assertEquals(Telas.cinquentaNumeros(50), salvo.getNumerosMarcados());

		// Pausing and resuming the list is what brings the saved game in as its single row.
		controller.pause().resume();
		JogoListFragment fragment = abrirLista(lista, 1);
		ListView listView = fragment.getListView();
		// Tapping the row opens the editor with that game loaded, with its name already filled in.
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		JogoActivity edicao = abrirIniciada(lista, JogoActivity.class);
		assertEquals("meu jogo", ((EditText) edicao.findViewById(R.id.etNomeJogo)).getText().toString());
		// Tapping 99 unmarks it and tapping 0 marks it, so the count stays at 50 and the save is
		// accepted. The stored numbers then start at 0 and no longer include 99.
		tocarNumeros(edicao, List.of(99, 0));

		shadowOf(edicao).clickMenuItem(R.id.salvar_jogo_menu_op);

		List<Jogo> jogos = jogosGravados();
		// Still one game, so saving from the editor updated the row instead of inserting a copy.
		assertEquals(1, jogos.size());
		assertEquals(Integer.valueOf(0), jogos.get(0).getNumerosMarcados().get(0));
		assertTrue(!jogos.get(0).getNumerosMarcados().contains(99));
	}

	@Test
	public void jogoSemCinquentaNumerosNaoEhSalvo() {
		JogoActivity novo = Robolectric.buildActivity(JogoActivity.class).setup().get();
		// Marks only 0 to 48, one number short of the required fifty.
		tocarNumeros(novo, Telas.cinquentaNumeros(0).subList(0, 49));

		shadowOf(novo).clickMenuItem(R.id.salvar_jogo_menu_op);

		assertEquals("Marque exatamente 50 números.", ShadowToast.getTextOfLatestToast());
		// Nothing was written, checked through the app's own count of games.
		assertEquals(0, JogoUtils.qtdeJogosCadastrados(novo));
	}

	@Test
	public void quartoJogoNaoEhSalvoNaVersaoGratuita() {
		// Three stored games reach the lite limit, so the fourth save is refused and a dialog is
		// shown.
		for (int i = 0; i < 3; i++) {
			Telas.gravarJogo("jogo " + i, true, Telas.cinquentaNumeros(i));
		}
		JogoActivity novo = Robolectric.buildActivity(JogoActivity.class).setup().get();
		tocarNumeros(novo, Telas.cinquentaNumeros(10));

		shadowOf(novo).clickMenuItem(R.id.salvar_jogo_menu_op);

		assertEquals("Limite de jogos atingido", textoDoDialogo());
		assertEquals(3, JogoUtils.qtdeJogosCadastrados(novo));
		// Confirming the limit dialog opens the full edition's market link.
		confirmarDialogo();
		assertEquals("market://details?id=com.brilezo.minhalotomania",
				shadowOf(novo).getNextStartedActivity().getData().toString());
	}

	@Test
	public void excluirJogosEscolhidos() throws Exception {
		Telas.gravarJogo("um", true, Telas.cinquentaNumeros(0));
		Telas.gravarJogo("dois", true, Telas.cinquentaNumeros(1));
		Telas.gravarJogo("tres", true, Telas.cinquentaNumeros(2));
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();
		JogoListFragment fragment = abrirLista(activity, 3);
		ListView lista = fragment.getListView();

		// The long press starts multi-select on row 0, and the next click adds row 2. The middle
		// row stays unselected, so "dois" survives.
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
		lista.performItemClick(lista.getChildAt(2), 2, 2);
		// Calls the delete action on the fragment's contextual mode directly, the same way a tap
		// on that menu item would.
		fragment.mActionMode.getMenu().performIdentifierAction(R.id.deletar_context_jogos_op, 0);

		// Waiting for one row ensures the background delete and the reload have both finished
		// before the toast is read.
		abrirLista(activity, 1);
		assertEquals("Jogos Excluidos com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("dois", jogosGravados().get(0).getNome());
	}

	@Test
	public void exclusaoTerminaDepoisQueATelaFecha() throws Exception {
		Telas.gravarJogo("um", true, Telas.cinquentaNumeros(0));
		Telas.gravarJogo("dois", true, Telas.cinquentaNumeros(1));
		ActivityController<JogosListActivity> controller = Robolectric.buildActivity(JogosListActivity.class).setup();
		JogoListFragment fragment = abrirLista(controller.get(), 2);
		// Captures the AsyncTask work instead of running it, so the test decides when the delete
		// runs.
		List<Runnable> tarefas = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
		ListView lista = fragment.getListView();
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
		fragment.mActionMode.getMenu().performIdentifierAction(R.id.deletar_context_jogos_op, 0);

		// Destroys the list before the captured task runs. This checks that the delete still
		// completes and shows its toast after the screen is gone.
		controller.pause().stop().destroy();
		tarefas.get(0).run();
		Telas.esperar(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Jogos Excluidos com sucesso!", ShadowToast.getTextOfLatestToast());
		// Row 0 held the newest game, "dois", so "um" is the game left.
		assertEquals("um", jogosGravados().get(0).getNome());
	}

	private static File arquivo(String nome) {
		// The export and import files live in a MinhaLotomania folder under external storage.
		return new File(Environment.getExternalStorageDirectory(), "MinhaLotomania/" + nome);
	}

	@Before
	public void montarArmazenamentoExterno() {
		// Each test starts with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void escreverImportar(String conteudo) throws Exception {
		// Creates the folder first, because the test writes the file directly.
		arquivo("importar.csv").getParentFile().mkdirs();
		Files.write(arquivo("importar.csv").toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds one CSV line: the name, then fifty numbers each preceded by a semicolon, then a
	 * newline. For example, "importado;50;51" continues up to 99.
	 */
	private static String linhaCsv(String nome, int primeiro) {
		StringBuilder linha = new StringBuilder(nome);
		for (int n : Telas.cinquentaNumeros(primeiro)) {
			linha.append(';').append(n);
		}
		return linha.append('\n').toString();
	}

	private static void executarMenuEConfirmar(JogosListActivity activity, int menu, final String mensagem) throws Exception {
		// Clearing toasts first means the wait below cannot be met by an older toast with the same
		// text.
		ShadowToast.reset();
		shadowOf(activity).clickMenuItem(menu);
		// Export and import both ask for confirmation in the two-button dialog before running.
		confirmarDialogo();
		Telas.esperar(() -> mensagem.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mensagem, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportarEImportarJogos() throws Exception {
		Telas.gravarJogo("exportado", true, Telas.cinquentaNumeros(0));
		escreverImportar(linhaCsv("importado", 50));
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();

		executarMenuEConfirmar(activity, R.id.exportar_jogo_menu_op, "Arquivo exportado com sucesso!");
		// The exported file holds exactly one line, in the same format the import reads.
		assertEquals(linhaCsv("exportado", 0), new String(Files.readAllBytes(arquivo("exportar.csv").toPath()), StandardCharsets.UTF_8));

		executarMenuEConfirmar(activity, R.id.importar_jogo_menu_op, "Arquivo importado com sucesso!");
		abrirLista(activity, 2);
		// The imported game follows the one that was already stored.
		Jogo importado = jogosGravados().get(1);
		assertEquals("importado", importado.getNome());
		assertEquals(Telas.cinquentaNumeros(50), importado.getNumerosMarcados());
	}

	@Test
	public void exportarSemJogosAvisaNenhumJogo() throws Exception {
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();
		executarMenuEConfirmar(activity, R.id.exportar_jogo_menu_op, "Nenhum Jogo Cadastrado!");
	}

	@Test
	public void importarLinhaMalFormadaNaoGravaNada() throws Exception {
		// The second line carries three numbers instead of fifty. The whole import is rejected,
		// including the valid first line.
		escreverImportar(linhaCsv("bom", 0) + "ruim;1;2;3\n");
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();
		executarMenuEConfirmar(activity, R.id.importar_jogo_menu_op, "Erro ao importar. Erro com o formato do Arquivo!");
		assertEquals(0, JogoUtils.qtdeJogosCadastrados(activity));
	}

	@Test
	public void importarParaNoLimiteDaVersaoGratuita() throws Exception {
		// Two games are stored and three are in the file. The import stops once the third game is
		// stored, and the limit dialog appears.
		Telas.gravarJogo("um", true, Telas.cinquentaNumeros(0));
		Telas.gravarJogo("dois", true, Telas.cinquentaNumeros(1));
		escreverImportar(linhaCsv("tres", 2) + linhaCsv("quatro", 3) + linhaCsv("cinco", 4));
		JogosListActivity activity = Robolectric.buildActivity(JogosListActivity.class).setup().get();

		shadowOf(activity).clickMenuItem(R.id.importar_jogo_menu_op);
		confirmarDialogo();
		Telas.esperar(() -> "Limite de jogos atingido".equals(textoDoDialogo()));

		assertEquals("Limite de jogos atingido", textoDoDialogo());
		assertEquals(3, JogoUtils.qtdeJogosCadastrados(activity));
		// After a second import request, the latest custom dialog is still the limit one.
		shadowOf(activity).clickMenuItem(R.id.importar_jogo_menu_op);
		assertEquals("Limite de jogos atingido", textoDoDialogo());
	}
}
