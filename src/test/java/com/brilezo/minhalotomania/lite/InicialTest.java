package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home: the latest contest, the next draw date, the ad banner, and the buttons and menu that open
 * the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InicialTest {

	private void assertAbre(InicialActivity inicial, Class<? extends Activity> tela) {
		assertEquals(tela.getName(), shadowOf(inicial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inicialMostraUltimoConcursoEAbreAsOutrasTelas() {
		InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1511 | 10 Feb 2015 | 0 1 3 5 6 8 14 18 21 32 36 44 55 56 64 72 73 80 93 97",
				Telas.cartaoResultado(inicial));
		assertEquals("13/02/2015", ((TextView) inicial.findViewById(R.id.tvDataProximoSorteio)).getText().toString());
		ViewGroup adView = (ViewGroup) inicial.findViewById(R.id.adView);
		assertTrue(adView.getChildAt(0) instanceof RevMobBanner);

		inicial.findViewById(R.id.btResultados).performClick();
		assertAbre(inicial, ResultadosActivity.class);
		inicial.findViewById(R.id.btJogos).performClick();
		assertAbre(inicial, JogosListActivity.class);
		inicial.findViewById(R.id.btEstatisticas).performClick();
		assertAbre(inicial, EstatisticasActivity.class);

		shadowOf(inicial).clickMenuItem(R.id.config_op);
		assertAbre(inicial, ConfiguracoesActivity.class);
		shadowOf(inicial).clickMenuItem(R.id.sobre_op);
		assertAbre(inicial, SobreActivity.class);

		assertTrue(inicial.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
	}
}
