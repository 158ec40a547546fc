/*
 * Covers the home-screen widget and the about screen. Widget views are built by calling the
 * widget's update task directly and applying its RemoteViews to a FrameLayout, so
 * Telas.textoCartao can read them like any layout. Publishing a new result is checked by looking
 * for the widget among the receivers of the broadcasts sent. The about tests read links from
 * URLSpans and follow the market intents. They reach the share provider and its chooser model by
 * reflection through ActionBarSherlock classes.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.ActionProviderWrapper;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;
import com.brilezo.minhalotomania.lite.widget.LotomaniaWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The home-screen widget, and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSobreTest {

	/**
	 * Robolectric's AppWidgetManager drops updates sent by provider name, so the test shows the
	 * widget's views as the widget builds them.
	 */
	private static View widget(Bundle resultado) {
		Context app = RuntimeEnvironment.getApplication();
		// With a null bundle, the task shows the stored latest result, contest 1511. With a
		// bundle, it shows the result the bundle carries.
		RemoteViews views = new LotomaniaWidget.UpdateResultadoWidgetTask(app).buildUpdate(app, resultado);
		// Applying the RemoteViews inflates real views under a FrameLayout, so their ids and click
		// handlers can be used.
		return views.apply(app, new FrameLayout(app));
	}

	@Test
	public void widgetMostraUltimoResultadoEOsNovosPublicados() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("1511 | 10 Feb 2015 | 0 1 3 5 6 8 14 18 21 32 36 44 55 56 64 72 73 80 93 97", Telas.textoCartao(widget(null), 20));

		// The new result is the stored one with contest number 1512 and a new draw.
		Resultado novo = ResultadoUtils.obterUltimoResultado(app);
		novo.setNumeroConcurso(1512);
		// cinquentaNumeros(80) yields 80 to 129, and the first twenty of those, 80 to 99, become
		// the draw.
		novo.setNumerosSorteados(new ArrayList<Integer>(Telas.cinquentaNumeros(80).subList(0, 20)));
		ResultadoUtils.publicarNovoResultado(novo, app);

		boolean widgetRecebeu = false;
		// Scans every broadcast sent and every receiver matching it. The widget only has to be one
		// of those receivers.
		for (Intent enviado : shadowOf((Application) app).getBroadcastIntents()) {
			for (BroadcastReceiver receiver : shadowOf((Application) app).getReceiversForIntent(enviado)) {
				widgetRecebeu |= receiver instanceof LotomaniaWidget;
			}
		}
		assertTrue(widgetRecebeu);
		assertEquals("1512 | 10 Feb 2015 | 80 81 82 83 84 85 86 87 88 89 90 91 92 93 94 95 96 97 98 99", Telas.textoCartao(widget(novo.toBundle()), 20));

		// Clicking the widget layout opens the home screen.
		widget(null).findViewById(R.id.widgetLayout).performClick();
		assertEquals(InicialActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sobreMostraVersaoLinksEAbreALoja() {
		SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
		assertEquals("versão 1.0", ((TextView) sobre.findViewById(R.id.sobreVersion)).getText().toString());
		TextView site = (TextView) sobre.findViewById(R.id.siteDesenvolvedor);
		// Links are read as URLSpans inside the text, so the check is on the link target, not on
		// the wording shown.
		assertEquals("http://www.brilezo.com", ((Spanned) site.getText()).getSpans(0, site.length(), URLSpan.class)[0].getURL());
		TextView email = (TextView) sobre.findViewById(R.id.textContatoDesenvolvedor);
		assertEquals("mailto:contato@brilezo.com", ((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class)[0].getURL());

		sobre.findViewById(R.id.btBaixarAppPago).performClick();
		// The download button opens the paid edition's market link, while the rating option opens
		// the lite edition's.
		assertEquals("market://details?id=com.brilezo.minhalotomania", shadowOf(sobre).getNextStartedActivity().getDataString());

		shadowOf(sobre).clickMenuItem(R.id.menu_op_avaliar);
		// Rating asks for confirmation in the two-button dialog first.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButtonCustomTwoButtonDialog).performClick();
		assertEquals("market://details?id=com.brilezo.minhalotomania.lite", shadowOf(sobre).getNextStartedActivity().getDataString());

		// ActionBarSherlock wraps the share item's provider, and unwrapping it shows the share
		// provider.
		assertTrue(((ActionProviderWrapper) ResultadosTest.opcao(sobre, R.id.menu_op_compartilhar).getActionProvider()).unwrap() instanceof ShareActionProvider);
		// Reaches the ActivityChooserModel by name through reflection, the one kept for
		// share_history.xml. The intent it holds is the one offered for sharing.
		Object modelo = ReflectionHelpers.callStaticMethod(ShareActionProvider.class.getClassLoader(), "com.actionbarsherlock.widget.ActivityChooserModel", "get",
				ReflectionHelpers.ClassParameter.from(Context.class, sobre), ReflectionHelpers.ClassParameter.from(String.class, "share_history.xml"));
		Intent compartilhar = ReflectionHelpers.callInstanceMethod(modelo, "getIntent");
		assertEquals(Intent.ACTION_SEND, compartilhar.getAction());
		assertEquals("Confira os resultados da Lotomania com o Minha Lotomania!", compartilhar.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void semLojaInstaladaAvisa() {
		// With checkActivities on, starting an activity that nothing resolves fails, as it would
		// with no store installed. The app then shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
		sobre.findViewById(R.id.btBaixarAppPago).performClick();
		assertEquals("Nenhuma loja de aplicativos encontrada.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compartilharAbreOAppEscolhidoUmaVez() throws Exception {
		// Registers a messaging activity that accepts plain-text sends, so the share submenu has
		// an entry.
		ComponentName app = new ComponentName("com.exemplo.mensagens", "com.exemplo.mensagens.Enviar");
		IntentFilter filtro = new IntentFilter(Intent.ACTION_SEND);
		filtro.addCategory(Intent.CATEGORY_DEFAULT);
		filtro.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filtro);
		SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();

		Menu menu = ResultadosTest.menu(sobre);
		// Opening the share item fills its submenu with matching apps, and item 0 is the
		// registered activity.
		menu.performIdentifierAction(R.id.menu_op_compartilhar, 0);
		MenuItem alvo = menu.findItem(R.id.menu_op_compartilhar).getSubMenu().getItem(0);
		menu.findItem(R.id.menu_op_compartilhar).getSubMenu().performIdentifierAction(alvo.getItemId(), 0);

		int abertos = 0;
		// Drains every recorded start and counts those aimed at the registered activity. Exactly
		// one means the chosen app is not launched twice.
		for (Intent i = shadowOf(sobre).getNextStartedActivity(); i != null; i = shadowOf(sobre).getNextStartedActivity()) {
			abertos += app.equals(i.getComponent()) ? 1 : 0;
		}
		assertEquals(1, abertos);
	}
}
