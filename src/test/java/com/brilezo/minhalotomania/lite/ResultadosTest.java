/*
 * Checks the results list and the comparison screen it opens. The list fragment loads pages in the
 * background, so each step waits on the adapter's count through Telas.esperar before reading rows.
 * Rows are rebuilt from the adapter and read with Telas.textoCartao. Paging is driven by calling
 * the fragment's onScroll directly, and filtering by the search field and by collapsing the search
 * item. The menu helpers here reach the options menu by reflection, and WidgetSobreTest reuses
 * them.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Results list: paged newest first, searched by contest number.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

	/**
	 * Keeps the first word of each card, which is the contest number, and joins them with spaces,
	 * for example "1511 1510 1509".
	 */
	static String concursos(ListView lista) {
		StringBuilder nros = new StringBuilder();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View linha = lista.getAdapter().getView(i, null, lista);
			// With zero numbers requested, textoCartao gives "1511 | date |", so splitting on
			// spaces leaves the number first.
			nros.append(Telas.textoCartao(linha, 0).split(" ")[0]).append(' ');
		}
		return nros.toString().trim();
	}

	static ResultadoListFragment abrirLista(ResultadosActivity resultados) throws Exception {
		final ResultadoListFragment fragment = (ResultadoListFragment) resultados.getSupportFragmentManager()
				.findFragmentById(R.id.listaResultadoFragment);
		// Waits only until the first page has arrived, not for any exact count.
		Telas.esperar(() -> fragment.getListAdapter().getCount() > 0);
		return fragment;
	}

	@Test
	public void listaPaginaEBuscaPorNumeroDoConcurso() throws Exception {
		ResultadosActivity resultados = Robolectric.buildActivity(ResultadosActivity.class).setup().get();
		final ResultadoListFragment fragment = abrirLista(resultados);
		ListView lista = fragment.getListView();
		assertEquals("1511 1510 1509 1508 1507 1506 1505", concursos(lista));

		// the list reaches its end: the next page is asked for, with the footer shown
		fragment.onScroll(lista, 0, 7, 7);
		// With first visible row 1 and 6 rows visible, the view reaches 7, the total, so the last
		// row is on screen. The next page then adds three contests, making ten in all.
		fragment.onScroll(lista, 1, 6, 7);
		assertEquals(View.VISIBLE, resultados.findViewById(R.id.footer_layout).getVisibility());
		Telas.esperar(() -> fragment.getListAdapter().getCount() == 10);
		assertEquals("1511 1510 1509 1508 1507 1506 1505 1504 1503 1502", concursos(lista));

		EditText busca = resultados.editsearch;
		// Only 1510 and 1511 contain "151" among the listed contests, and the search shows them
		// oldest first.
		busca.setText("151");
		Telas.esperar(() -> fragment.getListAdapter().getCount() == 2);
		assertEquals("1510 1511", concursos(lista));

		// Collapsing the search item empties the field and brings back the full list.
		opcao(resultados, R.id.resultados_busca_menu_op).collapseActionView();
		// Waits for at least seven rows, the size of a first page.
		Telas.esperar(() -> fragment.getListAdapter().getCount() >= 7);
		assertEquals("", busca.getText().toString());
		assertTrue(concursos(lista), concursos(lista).contains("1505"));

		// the cleared search lists oldest first, and its next page keeps that order
		fragment.onScroll(lista, 1, 6, 7);
		Telas.esperar(() -> fragment.getListAdapter().getCount() > 7);
		assertTrue(concursos(lista), concursos(lista).startsWith("1500 1501 1502 1503 1504 1505 1506 1507"));
	}

	@Test
	public void conferirResultadosEscolhidosComOsJogos() throws Exception {
		Telas.gravarJogo("primeiros", true, Telas.cinquentaNumeros(0));
		ResultadosActivity resultados = Robolectric.buildActivity(ResultadosActivity.class).setup().get();
		ResultadoListFragment fragment = abrirLista(resultados);
		ListView lista = fragment.getListView();

		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		// Sends the two selected contests, 1511 and 1510, to the compare action. The dialog's
		// positive button confirms it.
		fragment.mActionMode.getMenu().performIdentifierAction(R.id.conferir_context_resultados_op, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButtonCustomTwoButtonDialog).performClick();

		Intent intent = shadowOf(resultados).getNextStartedActivity();
		assertEquals(ConfereResultadosActivity.class.getName(), intent.getComponent().getClassName());
		ConfereResultadosActivity confere = Robolectric.buildActivity(ConfereResultadosActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) confere.findViewById(R.id.pagerConfere);
		// The pager has one page per chosen contest, titled by its number, in the order the
		// contests were selected.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1511", pager.getAdapter().getPageTitle(0));
		assertEquals("1510", pager.getAdapter().getPageTitle(1));
		// The game holding 0 to 49 scores 12 against 1511 and is expected to score 10 against
		// 1510.
		assertEquals("12\nacertos", acertosDoPrimeiroJogo(confere, 0));
		assertEquals("10\nacertos", acertosDoPrimeiroJogo(confere, 1));
	}

	private String acertosDoPrimeiroJogo(ConfereResultadosActivity confere, int pagina) throws Exception {
		final ConfereJogoListFragment jogos = (ConfereJogoListFragment) confere.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pagerConfere + ":" + pagina);
		Telas.esperar(() -> jogos.getListAdapter().getCount() > 0);
		View linha = jogos.getListAdapter().getView(0, null, jogos.getListView());
		return ((TextView) linha.findViewById(R.id.tvNroAcertosJogo)).getText().toString();
	}

	/**
	 * The options menu that the activity built in its window.
	 */
	static Menu menu(Activity activity) {
		// Calls the window's getPanelState by reflection for the options panel, with false so no
		// new panel is created. The panel's menu field holds the menu the activity built.
		Object painel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
				ReflectionHelpers.ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(painel, "menu");
	}

	static MenuItem opcao(Activity activity, int id) {
		// Returns null when the menu has no item with that id.
		return menu(activity).findItem(id);
	}
}
