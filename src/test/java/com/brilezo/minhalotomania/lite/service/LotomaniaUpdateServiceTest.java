/*
 * Drives the background update against a local results server whose newest contest is 1514: tests
 * save bet games, run the service's sync directly, then check the stored newest result, the posted
 * notification and the broadcast. The last test follows the re-arm path from onStartCommand
 * through the scheduled alarm's intent back to a plain service start.
 */
package com.brilezo.minhalotomania.lite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.brilezo.minhalotomania.lite.Telas;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ResultadosServer;

/**
 * Background update: the service syncs, recomputes statistics, notifies how many games won and
 * publishes the newest result; the settings arm, re-arm or cancel its repeating alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class LotomaniaUpdateServiceTest {
	/**
	 * The 20 numbers drawn in contest 1514; games are built from them so their hit count is exact.
	 */
	private static final List<Integer> NUMEROS_1514 = Arrays.asList(1, 2, 5, 10, 16, 19, 24, 26, 30, 34, 41, 42, 54, 73, 77, 84, 85, 88, 89, 93);
	private Application app;
	private ResultadosServer servidor;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		servidor = Telas.iniciarServidor(Telas.DADOS_SERVIDOR);
	}

	@After
	public void tearDown() {
		servidor.parar();
	}

	/**
	 * Saves a bet game with the given number of hits on contest 1514, the newest on the server.
	 */
	private void gravarJogoComAcertosEm1514(int acertos) {
		// Takes the first acertos drawn numbers, so acertos must be 0 to 20, then pads with
		// undrawn numbers from 0 upward until 50 are marked; for 14 hits the padding starts 0, 3,
		// 4, 6, 7, leaving exactly 14 hits.
		List<Integer> marcados = new ArrayList<Integer>(NUMEROS_1514.subList(0, acertos));
		for (int n = 0; marcados.size() < 50; n++) {
			if (!NUMEROS_1514.contains(n)) {
				marcados.add(n);
			}
		}
		Telas.gravarJogo(acertos + " acertos", true, marcados);
	}

	/**
	 * Runs the service's sync as its queued start would.
	 */
	private void sincronizarEmSegundoPlano() {
		// Calls onHandleIntent on the calling thread, so the sync has finished when this returns.
		Robolectric.buildService(LotomaniaUpdateService.class).create().get().onHandleIntent(new Intent());
	}

	private Notification ultimaNotificacao() {
		List<Notification> notificacoes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Null when nothing was posted, otherwise the most recently posted notification.
		return notificacoes.isEmpty() ? null : notificacoes.get(notificacoes.size() - 1);
	}

	@Test
	public void atualizacaoEmSegundoPlanoGravaNotificaEPublica() {
		gravarJogoComAcertosEm1514(0);
		gravarJogoComAcertosEm1514(14);
		gravarJogoComAcertosEm1514(15);
		sincronizarEmSegundoPlano();

		assertEquals(Integer.valueOf(1514), ResultadoUtils.obterUltimoResultado(app).getNumeroConcurso());
		Notification notificacao = ultimaNotificacao();
		assertEquals("Resultados Atualizados", shadowOf(notificacao).getContentTitle());
		// Of the 0, 14 and 15 hit games two are counted as prized, so 0 and 15 hits win and 14
		// does not, which the no-prize test below confirms.
		assertEquals("Parabéns! Você foi premiado em 2 jogos!", shadowOf(notificacao).getContentText());
		boolean publicado = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Any one matching broadcast is enough; extras are checked for null before the contest
			// number is read.
			publicado |= LotomaniaUpdateService.NOVO_RESULTADO.equals(intent.getAction())
					&& intent.getExtras() != null && intent.getExtras().getInt("numeroConcurso") == 1514;
		}
		assertTrue(publicado);
	}

	@Test
	public void proximoSorteioIlegivelSincronizaMesmoAssim() {
		// An unreadable next-draw value must not stop the sync from storing contest 1514.
		Telas.mudarProximoSorteio("");
		sincronizarEmSegundoPlano();
		assertEquals(Integer.valueOf(1514), ResultadoUtils.obterUltimoResultado(app).getNumeroConcurso());
	}

	@Test
	public void semJogoPremiadoNotificaQueNaoFoiPremiado() {
		gravarJogoComAcertosEm1514(14);
		sincronizarEmSegundoPlano();
		assertEquals("Infelizmente você não foi premiado em nenhum jogo", shadowOf(ultimaNotificacao()).getContentText());
	}

	@Test
	public void notificacaoDesligadaNaoNotificaMasAtualiza() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_ATIVAR_NOTIFICACAO", false).commit();
		sincronizarEmSegundoPlano();
		// With notifications off nothing is posted, yet the newest result is still stored.
		assertNull(ultimaNotificacao());
		assertEquals(Integer.valueOf(1514), ResultadoUtils.obterUltimoResultado(app).getNumeroConcurso());
	}

	@Test
	public void somDesligadoNotificaSemSom() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_ATIVAR_SOM_NOTIFICACAO", false).commit();
		sincronizarEmSegundoPlano();
		// A null sound field means the notification carries no sound.
		assertNull(ultimaNotificacao().sound);
	}

	@Test
	public void alarmeDoServicoChegaAoReceiverQueIniciaSincronizacao() {
		LotomaniaUpdateService service = Robolectric.buildService(LotomaniaUpdateService.class).create().get();
		Intent rearmar = new Intent(app, LotomaniaUpdateService.class)
				.putExtra("action", ResultadoResetAlarmReceiver.ACTION_RESET_RESULTADO_LOTOMANIA_ALARM);
		service.onStartCommand(rearmar, 0, 1);
		ShadowAlarmManager.ScheduledAlarm alarme = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The re-arm request schedules a repeating alarm every 15 minutes, 900000 ms.
		assertEquals(15 * 60 * 1000L, alarme.getIntervalMs());

		// Cleared so the next started service can only come from the alarm's broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(shadowOf(alarme.operation).getSavedIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent iniciado = shadowOf(app).getNextStartedService();
		assertEquals(LotomaniaUpdateService.class.getName(), iniciado.getComponent().getClassName());
		// No action extra means the receiver asked for a sync, not another re-arm.
		assertNull(iniciado.getStringExtra("action"));
	}
}
