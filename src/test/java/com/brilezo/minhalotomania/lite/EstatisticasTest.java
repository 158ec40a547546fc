/*
 * Robolectric tests of EstatisticasActivity and its bar adapters. One test walks the four tabs and
 * reads the first bar of each. It then checks that moving the pager moves the tab, and follows the
 * help menu to the formula in AjudaActivity. The other test checks that bar widths are rescaled
 * when an adapter's data is replaced.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.brilezo.minhalotomania.lite.model.EstatisticasAtrasos;
import com.brilezo.minhalotomania.lite.model.EstatisticasIfrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Statistics: four tabs of bars from the bundled statistics, and the help screen from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EstatisticasTest {

	/**
	 * Number and value of the first bar of a tab.
	 */
	private static String primeiraBarra(EstatisticasActivity activity, int aba) {
		// Selecting the tab goes through onTabSelected to the pager, and the assert checks that
		// link before any fragment is read.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerEstatisticas);
		activity.getSupportActionBar().setSelectedNavigationItem(aba);
		assertEquals(aba, pager.getCurrentItem());
		// Idling lets the pager attach the fragment for the selected page.
		shadowOf(Looper.getMainLooper()).idle();
		// Looks up the page's fragment by the tag FragmentPagerAdapter gives page aba of this
		// pager.
		ListFragment lista = (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pagerEstatisticas + ":" + aba);
		// Builds the first row fresh, with no view to recycle, so the returned texts come from the
		// current data.
		View barra = lista.getListAdapter().getView(0, null, lista.getListView());
		return ((TextView) barra.findViewById(R.id.barra_estatisticas_numero)).getText() + " "
				+ ((TextView) barra.findViewById(R.id.barra_estatisticas_barra)).getText();
	}

	@Test
	public void quatroAbasDeEstatisticasEAjuda() {
		EstatisticasActivity activity = Robolectric.buildActivity(EstatisticasActivity.class).setup().get();
		ActionBar barra = activity.getSupportActionBar();
		assertEquals(4, barra.getTabCount());
		assertEquals("Mais sorteados", barra.getTabAt(0).getText());
		assertEquals("IFRAP", barra.getTabAt(3).getText());

		// With the help's formula, a delay of 11 and a single draw give (11 + 20) / (1/10)² =
		// 3100. Double arithmetic prints that as 3099.9999999999995, the IFRAP value shown for
		// number 11.
		assertTrue(primeiraBarra(activity, 0).endsWith(" 6"));
		assertTrue(primeiraBarra(activity, 1).endsWith(" 1"));
		assertEquals("11 11", primeiraBarra(activity, 2));
		assertEquals("11 3099.9999999999995", primeiraBarra(activity, 3));

		((ViewPager) activity.findViewById(R.id.pagerEstatisticas)).setCurrentItem(1);
		// Setting page 1 directly fires onPageSelected, which selects tab 1.
		assertEquals(1, barra.getSelectedNavigationIndex());

		shadowOf(activity).clickMenuItem(R.id.ajuda_menu_op);
		// The menu tap only records the intent, so the help activity is built from it by hand.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AjudaActivity.class.getName(), intent.getComponent().getClassName());
		AjudaActivity ajuda = Robolectric.buildActivity(AjudaActivity.class, intent).setup().get();
		// The help screen's root is a ScrollView whose first child holds the whole help text.
		ScrollView tela = (ScrollView) ((ViewGroup) ajuda.findViewById(android.R.id.content)).getChildAt(0);
		TextView texto = (TextView) tela.getChildAt(0);
		assertTrue(texto.getText().toString().contains("IFRAP: (atraso + 20) / (vezes sorteado / 10)²"));
	}

	/**
	 * Reads the bar width from the layout params of the first row, built fresh for a throwaway
	 * ListView.
	 */
	private static int larguraBarra(ArrayAdapter<?> adapter) {
		View barra = adapter.getView(0, null, new ListView(adapter.getContext()));
		return barra.findViewById(R.id.barra_estatisticas_barra).getLayoutParams().width;
	}

	@Test
	public void barrasSeReescalamAoRecarregarOsDados() {
		EstatisticasActivity activity = Robolectric.buildActivity(EstatisticasActivity.class).setup().get();
		EstatisticasIfrap ifrap = new EstatisticasIfrap();
		ifrap.setNumero("7");
		ifrap.setIfrap(40.0);
		EstatiticasIfrapArrayAdapter ifraps = new EstatiticasIfrapArrayAdapter(activity, R.layout.barra_estatiticas);
		ifraps.setData(List.of(ifrap));
		int trilha = larguraBarra(ifraps);
		ifrap.setIfrap(10.0);
		ifraps.setData(List.of(ifrap));
		assertEquals(trilha, larguraBarra(ifraps));

		EstatisticasAtrasos atraso = new EstatisticasAtrasos();
		atraso.setNumero("7");
		atraso.setAtraso(30);
		// This adapter gets its first list in the constructor, and setData later replaces it. With
		// one item, a delay of 30 and then 15 should give the same width.
		EstatiticasAtrasosArrayAdapter atrasos = new EstatiticasAtrasosArrayAdapter(activity, R.layout.barra_estatiticas, List.of(atraso));
		trilha = larguraBarra(atrasos);
		atraso.setAtraso(15);
		atrasos.setData(List.of(atraso));
		assertEquals(trilha, larguraBarra(atrasos));
	}
}
