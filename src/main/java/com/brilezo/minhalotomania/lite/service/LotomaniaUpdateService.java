/*
 * Schedules and runs background checks for new lottery results. ResultadoUpdateAlarmReceiver
 * starts this IntentService on each alarm. onStartCommand cancels the alarm and sets it again from
 * the preferences, then either stops there for a reset request or queues the intent for
 * onHandleIntent. On the worker thread, onHandleIntent fetches results newer than the last stored
 * contest once that contest's next draw time has passed. It then recalculates statistics, deletes
 * the new results if that fails, and otherwise notifies the user and publishes the latest result.
 * onCreate loads ultimoResultadoBD, the sync runs from it, and a successful sync reloads it.
 */
package com.brilezo.minhalotomania.lite.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.brilezo.minhalotomania.lite.ConfiguracoesActivity;
import com.brilezo.minhalotomania.lite.JogosListActivity;
import com.brilezo.minhalotomania.lite.R;
import com.brilezo.minhalotomania.lite.bd.DBUtils;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.utils.EstatisticasUtils;
import com.brilezo.minhalotomania.lite.utils.JogoUtils;
import com.brilezo.minhalotomania.lite.utils.NetworkUtils;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LotomaniaUpdateService extends IntentService {
	public static String TAG = "LOTOMANIA_UPDATE_SERVICE";
	public static String NOVO_RESULTADO = "com.brilezo.minhalotomania.NOVO_RESULTADO";
	public static String RESULTADO = "BUNDLE_RESULTADO";
	
	public Resultado ultimoResultadoBD;
	private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    
	/**
	 * The name passed to IntentService names its worker thread.
	 */
	public LotomaniaUpdateService(String name) {
		super(name);
	}

	public LotomaniaUpdateService() {
		super("Atualização Resultados Lotomania");

	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        ultimoResultadoBD = ResultadoUtils.obterUltimoResultado(getApplicationContext());
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intentToFire = new Intent(ResultadoUpdateAlarmReceiver.ACTION_REFRESH_RESULTADO_LOTOMANIA_ALARM);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this broadcast, and the same
        // object is used by both cancel and setInexactRepeating below.
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);
       
    }
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean atualizarAutomaticamente = sharedPref.getBoolean(ConfiguracoesActivity.PREF_ATUALIZAR_AUTO, true);
		String frequencia = sharedPref.getString(ConfiguracoesActivity.PREF_FREQ_ATUALIZACAO, "15");
		// Cancelling before any rescheduling means each start replaces the schedule, and with
		// auto-update off no alarm is left set.
		alarmManager.cancel(alarmIntent);
		
		if (atualizarAutomaticamente) {
			// The preference holds minutes as text: with the default "15", the delay is 15 * 60 *
			// 1000 = 900000 ms, both to the first alarm and between repeats. Text that isn't an
			// integer makes Integer.valueOf throw.
			int minutos = Integer.valueOf(frequencia);
			int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
			// The elapsedRealtime base matches the ELAPSED_REALTIME_WAKEUP type, so the schedule
			// ignores wall-clock changes and wakes the device.
			long timeToRefresh = SystemClock.elapsedRealtime() +
			        minutos * 60 * 1000;
			// The first alarm fires at timeToRefresh, then repeats every chosen number of minutes.
			alarmManager.setInexactRepeating(alarmType, timeToRefresh,
			        minutos * 60 * 1000, alarmIntent);
		} 
		
		String action = intent.getStringExtra("action");
		// Returning without calling super keeps the intent out of the IntentService queue, so a
		// reset only reschedules the alarm and never runs a sync.
		if (action != null && action.equals(ResultadoResetAlarmReceiver.ACTION_RESET_RESULTADO_LOTOMANIA_ALARM)) {
			return START_NOT_STICKY;
		} 
		
        // The superclass queues the intent so that onHandleIntent runs it on the worker thread.
        return super.onStartCommand(intent,flags,startId);
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		// Verifica se deve efetuar a atualização automaticamente de acordo com as configurações
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean atualizarAutomaticamente = sharedPref.getBoolean(ConfiguracoesActivity.PREF_ATUALIZAR_AUTO, true);
		if (atualizarAutomaticamente && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Date dataProxSorteio = DBUtils.StringViewFormatToDate(ultimoResultadoBD.getDataProximoSorteio());
			Calendar cal = Calendar.getInstance();
			// A next-draw date that doesn't parse counts as past, so the sync still runs.
			cal.setTime(dataProxSorteio != null ? dataProxSorteio : new Date(0));
			// Moves the next draw date to 20:00 that day, keeping minutes and seconds. For
			// example, a date parsed as midnight becomes 20:00, so no sync is tried before that
			// hour on draw day.
			cal.set(Calendar.HOUR_OF_DAY, 20);
			dataProxSorteio = cal.getTime();
			
			Date dataAtual = new Date();
		
			if (dataAtual.after(dataProxSorteio)) {
				// The sync URL is the string resource with the last stored contest number added,
				// so the server is asked for what follows that contest.
				String resposta = NetworkUtils.obterRespostaServidor(getResources().getString(R.string.url_sincronizar) + ultimoResultadoBD.getNumeroConcurso());
				if (resposta != null) {
				
					List<Resultado> resultadosNovos = NetworkUtils.respostaToResultados(resposta, getApplicationContext());
					if (resultadosNovos != null && !resultadosNovos.isEmpty()) {
						// Shows an indeterminate progress notification with id 1, which the result
						// notification later replaces under the same id.
						showNotification("Sincronizando resultados", "Recalculando estatísticas...", true);
						boolean statsOK = EstatisticasUtils.atualizarEstatisticas(getApplicationContext());
						if (statsOK == false) {
							// If the statistics fail, each result just received is deleted so the
							// results are not left without matching statistics.
							for (Resultado novo : resultadosNovos) {
								ResultadoUtils.deletarResultado(novo, getApplicationContext());
							}
							// The progress notice ends with the sync.
							((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
						} else {
							// Reloading here makes the winning-game count and the publish step use
							// the newly synced contest.
							this.ultimoResultadoBD = ResultadoUtils.obterUltimoResultado(getApplicationContext());
							int qtdeAcertados = JogoUtils.qtdeJogosAcertadosComUltimoResultado(getApplicationContext());
							String msg = "";
							// A negative count matches neither branch, so the notification goes
							// out with an empty message.
							if (qtdeAcertados > 0) {
								msg = "Parabéns! Você foi premiado em " + qtdeAcertados + " jogos!";
							} else if (qtdeAcertados == 0) {
								msg = "Infelizmente você não foi premiado em nenhum jogo";
							}
							
							showNotification("Resultados Atualizados", msg, false);
							ResultadoUtils.publicarNovoResultado(ultimoResultadoBD, this);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Posts a notification only if the notification preference is on (it defaults to on). Every
	 * call uses id 1, so each one replaces the last. Tapping it opens JogosListActivity, and
	 * auto-cancel removes it once tapped.
	 */
	private void showNotification(String title, String message, boolean progressBar) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean notificacaoAtivada = sharedPref.getBoolean(ConfiguracoesActivity.PREF_ATIVAR_NOTIFICACAO, true);
		Boolean somNotificacaoAtivado = sharedPref.getBoolean(ConfiguracoesActivity.PREF_ATIVAR_SOM_NOTIFICACAO, true);
		
		if (notificacaoAtivada) {
			Intent resultIntent = new Intent(this, JogosListActivity.class);
			PendingIntent resultPendingIntent = 
		        PendingIntent.getActivity(
		           this,
		           0,
		           resultIntent,
		           PendingIntent.FLAG_UPDATE_CURRENT
		        );
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(getApplicationContext())
			        .setSmallIcon(R.drawable.ic_launcher)
			        .setContentTitle(title)
			        .setContentText(message)
			        .setContentIntent(resultPendingIntent)
			        .setAutoCancel(true);
	
			if (somNotificacaoAtivado) {
			    Uri notificationRing = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			    mBuilder.setSound(notificationRing);
			}
			
			if (progressBar) {
				// A maximum and progress of 0 with indeterminate true shows a moving bar with no
				// percentage.
				mBuilder.setProgress(0, 0, true);
			}
		
			NotificationManager mNotificationManager =
				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(1, mBuilder.build());
		}
	}
}
