/*
 * Drives the home activity under Robolectric and checks what it shows and which screens it opens.
 * Each test builds the activity and idles the main looper, so work the activity posted during
 * setup has run before views are read by id. Navigation is checked through the intents the shadow
 * records for started activities, read back in click order. The second test delivers a new-result
 * broadcast and then runs pause, resume and recreate, checking that the card and the ad banner are
 * replaced rather than stacked.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.service.LotomaniaUpdateService;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;
import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home: the latest contest, the next draw date, the ad banner, and the buttons and menu that open
 * the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InicialTest {

	/**
	 * Takes the next recorded started-activity intent off the shadow's queue. Each click must be
	 * checked in the same order it was made. One unchecked click would shift every later check by
	 * one.
	 */
	private void assertAbre(InicialActivity inicial, Class<? extends Activity> tela) {
		assertEquals(tela.getName(), shadowOf(inicial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inicialMostraUltimoConcursoEAbreAsOutrasTelas() {
		InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
		// Without this idle, work posted during setup may not have filled the card and the
		// next-draw date yet.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1511 | 10 Feb 2015 | 0 1 3 5 6 8 14 18 21 32 36 44 55 56 64 72 73 80 93 97",
				Telas.cartaoResultado(inicial));
		assertEquals("13/02/2015", ((TextView) inicial.findViewById(R.id.tvDataProximoSorteio)).getText().toString());
		ViewGroup adView = (ViewGroup) inicial.findViewById(R.id.adView);
		assertTrue(adView.getChildAt(0) instanceof RevMobBanner);
		assertEquals(1, adView.getChildCount());
		// Telas.cartaoResultado reads only the last child of resultadoViewer, so a duplicated card
		// would not show in the text. This count of one is what catches it.
		assertEquals(1, ((ViewGroup) inicial.findViewById(R.id.resultadoViewer)).getChildCount());

		inicial.findViewById(R.id.btResultados).performClick();
		assertAbre(inicial, ResultadosActivity.class);
		inicial.findViewById(R.id.btJogos).performClick();
		assertAbre(inicial, JogosListActivity.class);
		inicial.findViewById(R.id.btEstatisticas).performClick();
		assertAbre(inicial, EstatisticasActivity.class);

		// The menu items are checked the same way as the buttons, each right after its click.
		shadowOf(inicial).clickMenuItem(R.id.config_op);
		assertAbre(inicial, ConfiguracoesActivity.class);
		shadowOf(inicial).clickMenuItem(R.id.sobre_op);
		assertAbre(inicial, SobreActivity.class);

		// Key-up for the menu key is expected to be consumed, so onKeyUp returns true.
		assertTrue(inicial.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void novoResultadoERecriacaoTrocamOCartaoMostrado() {
		ActivityController<InicialActivity> controller = Robolectric.buildActivity(InicialActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The new result is the stored latest one with only its contest number changed. The card
		// can then differ from the shown one only by the number.
		Resultado novo = ResultadoUtils.obterUltimoResultado(controller.get());
		novo.setNumeroConcurso(1512);
		controller.get().sendBroadcast(new Intent(LotomaniaUpdateService.NOVO_RESULTADO).putExtras(novo.toBundle()));
		// This idle delivers the broadcast to the activity before the viewer is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup viewer = (ViewGroup) controller.get().findViewById(R.id.resultadoViewer);
		// There is still one child, so the new card took the old one's place instead of being
		// added beside it.
		assertEquals(1, viewer.getChildCount());
		assertTrue(Telas.cartaoResultado(controller.get()).startsWith("1512 |"));

		// Pause, resume and a full recreate run the lifecycle paths that rebuild the screen. The
		// counts that follow catch a second card or banner added on the way back.
		controller.pause().resume();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.resultadoViewer)).getChildCount());
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.adView)).getChildCount());
	}
}
