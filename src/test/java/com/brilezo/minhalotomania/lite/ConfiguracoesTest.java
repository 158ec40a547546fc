/*
 * Robolectric tests of ConfiguracoesActivity. A preference change should reach
 * LotomaniaUpdateService through the reset broadcast, and the alarm manager shadow then shows what
 * the service scheduled. Robolectric only records service starts, so the helper finds the queued
 * start and runs it by hand.
 */
package com.brilezo.minhalotomania.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.brilezo.minhalotomania.lite.service.LotomaniaUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Settings: each change broadcasts the reset action, whose receiver restarts the update service,
 * which re-arms its alarm from the settings, or cancels it, without syncing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {
	/**
	 * One application instance serves the service lookup, the started-service queue and the alarm
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Follows the reset broadcast to the service start it causes and runs that start.
	 */
	private int reiniciarServicoPeloReceiver() {
		// Idling delivers the reset broadcast. Its receiver queues a start of the update service,
		// and the assert checks that the queued start targets that service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent inicio = shadowOf(app).getNextStartedService();
		assertEquals(LotomaniaUpdateService.class.getName(), inicio.getComponent().getClassName());
		// Builds the service from the recorded intent and calls onStartCommand itself, with flags
		// 0 and start id 1. The returned start mode is what the tests check.
		LotomaniaUpdateService service = Robolectric.buildService(LotomaniaUpdateService.class, inicio).create().get();
		return service.onStartCommand(inicio, 0, 1);
	}

	private ShadowAlarmManager alarmes() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void mudarFrequenciaRearmaOAlarmeSemSincronizar() {
		ConfiguracoesActivity config = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
		ListPreference frequencia = (ListPreference) config.findPreference(ConfiguracoesActivity.PREF_FREQ_ATUALIZACAO);
		// The summary follows the chosen entry: "15 minutos" before the change, "1 hora" after the
		// value becomes "60".
		assertEquals("15 minutos", frequencia.getSummary().toString());

		frequencia.setValue("60");

		assertEquals("1 hora", frequencia.getSummary().toString());
		assertEquals(Service.START_NOT_STICKY, reiniciarServicoPeloReceiver());
		ShadowAlarmManager.ScheduledAlarm alarme = alarmes().getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarme.getType());
		// 60 minutes × 60 seconds × 1000 ms gives 3,600,000 ms between wakeups.
		assertEquals(60 * 60 * 1000L, alarme.getIntervalMs());
	}

	@Test
	public void desligarAtualizacaoAutomaticaCancelaOAlarme() {
		ConfiguracoesActivity config = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
		((ListPreference) config.findPreference(ConfiguracoesActivity.PREF_FREQ_ATUALIZACAO)).setValue("30");
		// One restart with a 30-minute value leaves one alarm, so the later check shows a real
		// cancel rather than an alarm that never existed.
		reiniciarServicoPeloReceiver();
		assertEquals(1, alarmes().getScheduledAlarms().size());

		((CheckBoxPreference) config.findPreference(ConfiguracoesActivity.PREF_ATUALIZAR_AUTO)).setChecked(false);

		// After unchecking automatic updates, the restart should leave no scheduled alarm.
		reiniciarServicoPeloReceiver();
		assertTrue(alarmes().getScheduledAlarms().isEmpty());
	}
}
