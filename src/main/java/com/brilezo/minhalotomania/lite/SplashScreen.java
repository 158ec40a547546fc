/*
 * Shows a splash screen with a stepped loading animation and then hands over to InicialActivity.
 * onCreate reads the latest stored result and checks whether its next draw time has passed. If it
 * has and the network is up, SincronizarComServidorTask fetches newer results, updates statistics,
 * publishes the newest result and reports progress in tvLoadingText before moving on. Otherwise a
 * plain thread waits SPLASH_TIME_OUT milliseconds and then starts InicialActivity.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.brilezo.minhalotomania.lite.bd.DBUtils;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.utils.EstatisticasUtils;
import com.brilezo.minhalotomania.lite.utils.NetworkUtils;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashScreen extends SherlockActivity {

	private Thread mSplashThread;
	public Resultado ultimoResultadoBD;
	/**
	 * Delay in milliseconds, used on the path that skips syncing.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	private TextView tvLoadingText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.splash_screen);
		
		//app name
		TextView tvAppName = (TextView) findViewById(R.id.splashAppName);
		tvAppName.setText("MINHA LOTOMANIA");
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ClanOT-Ultra.otf");
		tvAppName.setTypeface(font);
		
		//app version text
		TextView tvAppVersion = (TextView) findViewById(R.id.splashAppVersion);
		tvAppVersion.setText("Versão Gratuita");
		tvAppVersion.setTypeface(font);
		
		//status de carregamento
		tvLoadingText = (TextView) findViewById(R.id.splashLoadingText);
		tvLoadingText.setText("Carregando...");
		
		//loading anim
		Animation am = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
		am.setDuration(1000);
		am.setInterpolator(new Interpolator()
        {
			private final int frameCount = 16;

			@Override
			public float getInterpolation(float input)
			{
				// Quantizes time into 16 steps so the image jumps like frames. For example, input
				// 0.1 gives floor(1.6)/16 = 0.0625, input 0.99 gives 15/16, and only 1.0 reaches
				// 1. With the 1000 ms duration each step lasts about 62 ms.
				return (float)Math.floor(input*frameCount)/frameCount;
			}
        });
		
		ImageView iv = (ImageView) findViewById(R.id.splashImageView);
		iv.startAnimation(am);

		//verifica se precisa atualizar
		ultimoResultadoBD = ResultadoUtils.obterUltimoResultado(this);
		
		// Depends on a stored result being present. DBUtils gives null for a next-draw date it can't
		// parse, and such a date counts as past, so the app syncs instead of stopping.
		Date dataProxSorteio = DBUtils.StringViewFormatToDate(ultimoResultadoBD.getDataProximoSorteio());
		
		Calendar c = Calendar.getInstance();
		c.setTime(dataProxSorteio != null ? dataProxSorteio : new Date(0));
		// Moves the next draw to 20:00 on its day, keeping the minutes and seconds of the parsed
		// date. Opened at 19:00 on draw day, the app does not sync; opened at 21:00, it does.
		c.set(Calendar.HOUR_OF_DAY, 20);
		dataProxSorteio = c.getTime();
		
		Date agora = new Date();
		boolean precisaAtualizar = agora.after(dataProxSorteio);
		
		if (NetworkUtils.isNetworkAvailable(this) && precisaAtualizar){
			// The stored contest number is appended to the URL resource, so the request names the
			// last contest the device already holds.
			new SincronizarComServidorTask().execute(getResources().getString(R.string.url_sincronizar) + ultimoResultadoBD.getNumeroConcurso());
		} else{
			// The thread to wait for splash screen events
			mSplashThread = new Thread() {
				public void run() {
					try {
						// wait needs the monitor of the thread object, which is why the block is
						// synchronized; an interrupt only ends the wait early.
						synchronized (this) {
							// Wait given period of time
							wait(SPLASH_TIME_OUT);
						}
					} catch (InterruptedException ex) {
					}
		
					// finish runs before startActivity so the splash leaves the back stack, and
					// pressing back from InicialActivity won't return here.
					finish();
		
					// Run next activity
					Intent intent = new Intent();
					intent.setClass(SplashScreen.this, InicialActivity.class);
					startActivity(intent);
		
					interrupt();
				}
			};
		
			mSplashThread.start();
		}		
	}
	
	private class SincronizarComServidorTask extends AsyncTask<String, String, Integer>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			//obter respostas do servidor
			this.publishProgress("Sincronizando com servidor...");
			String strResultados = NetworkUtils.obterRespostaServidor(arg0[0]);
			if (strResultados == null){
				// Result codes: -1 means no server response, -2 means the response could not be
				// parsed, -3 means it parsed but was empty, and 0 means success.
				return -1;
			} else {
				//processa json resposta server
				List<Resultado> listResultados = NetworkUtils.respostaToResultados(strResultados, SplashScreen.this);
				if (listResultados == null){
					return -2;
				} else if (listResultados.isEmpty()){
					return -3;
				} else {
					this.publishProgress("Baixando novos resultados...");
					//atualiza estatisticas
					EstatisticasUtils.atualizarEstatisticas(SplashScreen.this);
					//atualiza resultados
					Resultado lastResultado = listResultados.get(listResultados.size() - 1);
					// Only the last entry of the list is published, and its draw date is
					// reformatted before it is stored.
					lastResultado.setDataSorteio(DBUtils.formataData(lastResultado.getDataSorteio()));
					ResultadoUtils.publicarNovoResultado(lastResultado, SplashScreen.this);
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Codes -1 and -2 reach the final branch and show the generic error toast; every path
			// ends by starting InicialActivity.
			if (result == 0){
				Toast.makeText(SplashScreen.this, R.string.sucesso_ao_sincronizar, Toast.LENGTH_SHORT).show();
			} else if (result == -3){
				Toast.makeText(SplashScreen.this, R.string.nenhum_resultado_ao_sincronizar, Toast.LENGTH_SHORT).show();
			} else if (result == -4){
				Toast.makeText(SplashScreen.this, R.string.erro_sem_conexao_disponivel, Toast.LENGTH_SHORT).show();
			} else if (result == -5){
				try {
					Thread.sleep(SPLASH_TIME_OUT);
				} catch (InterruptedException e) {
				}
			} else {
				Toast.makeText(SplashScreen.this, R.string.erro_ao_sincronizar, Toast.LENGTH_SHORT).show();
			}
			
			finish();

			// Run next activity
			Intent intent = new Intent();
			intent.setClass(SplashScreen.this, InicialActivity.class);
			startActivity(intent);
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, so the loading label can safely show the messages sent by
			// publishProgress in doInBackground.
			tvLoadingText.setText(values[0]);
		}

	}

}
