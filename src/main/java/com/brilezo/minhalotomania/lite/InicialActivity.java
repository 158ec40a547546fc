/*
 * Home screen showing the latest stored result, the next draw date and buttons to the results,
 * games and statistics screens. onCreate loads the last result into a ResultadoViewerFragment
 * fragment and starts LotomaniaUpdateService, whose NOVO_RESULTADO broadcasts swap in a new fragment
 * built from the broadcast extras. The refresh menu item runs SincronizarComServidorTask, which
 * downloads results newer than the local contest, recalculates statistics and publishes the newest
 * result before the screen redraws it. A RevMob session is started on create and resume, and the
 * banner replaces the one shown once the session reports it has started.
 */
package com.brilezo.minhalotomania.lite;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.bd.DBUtils;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.service.LotomaniaUpdateService;
import com.brilezo.minhalotomania.lite.utils.EstatisticasUtils;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;
import com.brilezo.minhalotomania.lite.utils.NetworkUtils;
import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;

import java.util.ArrayList;
import java.util.List;

public class InicialActivity extends SherlockFragmentActivity {
	/**
	 * Last result read from local storage; it is refreshed by onCreate and exibirUltimoResultado.
	 */
	Resultado mResultado;
	/**
	 * Captured in onCreateOptionsMenu and used by onKeyUp to open the overflow menu.
	 */
	Menu menuPrincipal;
	LinearLayout btResultados;
	LinearLayout btJogos;
	LinearLayout btEstatisticas;
	TextView tvDataProximoSorteio;
	private RevMob revmob;
	private RevMobBanner banner;


	/**
	 * Called from the session listener; adding the banner view is posted to the UI thread so it
	 * runs there whatever thread the callback arrives on. Each session's banner replaces the last.
	 */
	private void showBanner() {
        banner = revmob.createBanner(this, revmobListener);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup bannerLayout = (ViewGroup) findViewById(R.id.adView);
                bannerLayout.removeAllViews();
                bannerLayout.addView(banner);
            }
        });
    }

	/**
	 * Runs from both onCreate and onResume, so a new session and listener are requested each time
	 * the screen comes forward.
	 */
	private void inicializarAd() {
        revmob = RevMob.startWithListener(this, revmobListener);
        
        revmob.setUserAgeRangeMin(16);
        
        ArrayList<String> interests = new ArrayList<String>();
        interests.add("games");
        interests.add("mobile");
        interests.add("advertising");
        interests.add("loto");
        interests.add("android");
        
        // Interesses do usuário usados para os anúncios
        revmob.setUserInterests(interests);
    }

	/**
	 * Banner creation waits for this callback, so no banner appears until the session has started.
	 */
	private RevMobAdsListener revmobListener = new RevMobAdsListener() {
        @Override
        public void onRevMobSessionStarted() {
            showBanner();
        }
    };

	/**
	 * Each broadcast carrying extras replaces the shown ResultadoViewerFragment with one built from
	 * them.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ResultadoViewerFragment resultadoViewFragment = new ResultadoViewerFragment();
				resultadoViewFragment.setArguments(extras);
				ft.replace(R.id.resultadoViewer, resultadoViewFragment);
				ft.commit();
			}
		}
	};


	@Override
	protected void onResume() {
		// Listens only for the update service's new-result action while the activity is in the
		// foreground.
		IntentFilter filter = new IntentFilter();
		filter.addAction(LotomaniaUpdateService.NOVO_RESULTADO);
		registerReceiver(receiver, filter);
		inicializarAd();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Unregistering here pairs with the registration in onResume; the receiver must be
		// registered again before the next stop.
		unregisterReceiver(receiver);
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key forces the overflow menu open through a hidden item; this needs
		// onCreateOptionsMenu to have run first so menuPrincipal is set.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			// Abre menu principal do aplicativo
			case KeyEvent.KEYCODE_MENU:
				// OverflowMenu forçado por código através de ID de menu invisível
				menuPrincipal.performIdentifierAction(R.id.overflow_menu_op, 0);
				return true; // Consumido
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inicial);
		GuiUtils.setActionBarFont(this);

		btResultados = (LinearLayout) findViewById(R.id.btResultados);
		btJogos = (LinearLayout) findViewById(R.id.btJogos);
		btEstatisticas = (LinearLayout) findViewById(R.id.btEstatisticas);
		tvDataProximoSorteio = (TextView) findViewById(R.id.tvDataProximoSorteio);
		definirBotoesActivities();

		// The result must exist before its next-draw date and bundle are used below.
		mResultado = ResultadoUtils.obterUltimoResultado(this);
		tvDataProximoSorteio
				.setText(mResultado.getDataProximoSorteioBarras());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ResultadoViewerFragment resultadoViewerFragment = new ResultadoViewerFragment();
		resultadoViewerFragment.setArguments(mResultado.toBundle());
		// Replacing also drops the fragment that a recreated activity restores.
		ft.replace(R.id.resultadoViewer, resultadoViewerFragment);
		ft.commit();
		// Inicializar serviço que busca novos resultados sem interação do
		// usuário, assim
		// que a Activity Inicial aparecer!
		Intent iServico = new Intent(this, LotomaniaUpdateService.class);
		// The service is started on every create, so it runs as soon as this screen appears.
		startService(iServico);
		inicializarAd();
	}


    /**
     * Repeats the onCreate loading steps for the given activity, replacing the fragment in the
     * container; called after a successful sync.
     */
    public void exibirUltimoResultado(FragmentActivity fActivity) {
		mResultado = ResultadoUtils.obterUltimoResultado(fActivity);
		tvDataProximoSorteio
				.setText(mResultado.getDataProximoSorteioBarras());
		FragmentManager fm = fActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ResultadoViewerFragment resultadoViewerFragment = new ResultadoViewerFragment();
		resultadoViewerFragment.setArguments(mResultado.toBundle());
		ft.replace(R.id.resultadoViewer, resultadoViewerFragment);
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.inicial, menu);
		menuPrincipal = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		switch (item.getItemId()) {
		case R.id.atualiza_menu_op:
			if (!NetworkUtils
					.isNetworkAvailable(InicialActivity.this)) {
				Toast.makeText(this, R.string.erro_sem_conexao_disponivel,
						Toast.LENGTH_SHORT).show();
			} else {
				Resultado resultadoLocal = ResultadoUtils
						.obterUltimoResultado(this);
				// The URL is the configured sync address with the local contest number appended,
				// so the server is asked only for newer contests.
				new SincronizarComServidorTask()
						.execute(new String[] { getResources().getString(
								R.string.url_sincronizar)
								+ resultadoLocal.getNumeroConcurso() });
			}
			return true;
		case R.id.config_op:
			// Abre activity de configuracoes do usuario
			Intent i = new Intent(InicialActivity.this,
					ConfiguracoesActivity.class);
			startActivity(i);
			return true;
		case R.id.sobre_op:
			// Abre activity de telasobre
			Intent iSobreActivity = new Intent(InicialActivity.this,
					SobreActivity.class);
			startActivity(iSobreActivity);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs the download off the UI thread and returns a status code: 0 success, -1 no server
	 * response, -2 invalid response or failed statistics update, -3 no new results.
	 */
	class SincronizarComServidorTask extends AsyncTask<String, String, Integer> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created here on the UI thread and is always dismissed in
			// onPostExecute.
			dialog = ProgressDialog.show(InicialActivity.this, "Aguarde",
					"Baixando resultados mais recentes...");
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			String response = NetworkUtils.obterRespostaServidor(arg0[0]);
			if (response == null) {
				return -1; // Erro relacionado com a conectividade com o
									// servidor
			} else {
				// A null list means the response could not be parsed; an empty list means nothing
				// newer than the local contest.
				List<Resultado> listaResultados = NetworkUtils
						.respostaToResultados(response, InicialActivity.this);
				if (listaResultados == null) {
					return -2; // Resposta inválida do servidor
				} else {
					if (listaResultados.isEmpty()) {
						return -3; // Não há novos resultados cadastrados no banco de dados da aplicação
					} else {
						publishProgress(new String[] { "Recalculando estatisticas..." });
						if (!EstatisticasUtils
								.atualizarEstatisticas(InicialActivity.this)) {
							// Não conseguiu atualizar estatísticas para os resultados baixados!
							// Deletar todos os resultados da lista SE por acaso obtivéssemos algum resultado inválido
							// (corrompido por exemplo) podendo com isso impactar no cálculo das estatísticas!
							for (Resultado r1 : listaResultados) {
								ResultadoUtils.deletarResultado(r1,
										InicialActivity.this);
							}
							return -2;
						} else {
							// Only the last item of the list is published; the date is reformatted
							// before publishing.
							Resultado r = listaResultados
									.get(listaResultados.size() - 1);
							r.setDataSorteio(DBUtils
									.formataData(r.getDataSorteio()));
							ResultadoUtils.publicarNovoResultado(r,
									InicialActivity.this);
							return 0; // Sucesso! Resultados e estatísticas
											// foram atualizadas
						}
					}
				}
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Any code other than 0 and -3 shows the generic error toast, so -1 and -2 look the
			// same to the user.
			if (result == 0) {
				Toast.makeText(InicialActivity.this,
						R.string.sucesso_ao_sincronizar, Toast.LENGTH_SHORT)
						.show();
				exibirUltimoResultado(InicialActivity.this);
			} else {
				if (result == -3){
					// Não há novos resultados cadastrados no banco de dados da aplicação
					Toast.makeText(InicialActivity.this, R.string.nenhum_resultado_ao_sincronizar, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(InicialActivity.this,
							R.string.erro_ao_sincronizar, Toast.LENGTH_SHORT)
							.show();	
				}
				
			}

		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Progress text replaces the dialog message, for example while statistics are being
			// recalculated.
			dialog.setMessage(values[0]);
		}
	};

	private void definirBotoesActivities() {
		btResultados.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i_ResultadoActivity = new Intent(InicialActivity.this,
						ResultadosActivity.class);
				startActivity(i_ResultadoActivity);
			}
		});

		btJogos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i_ListaJogos = new Intent(InicialActivity.this,
						JogosListActivity.class);
				startActivity(i_ListaJogos);
			}
		});

		btEstatisticas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i_Estatisticas = new Intent(InicialActivity.this,
						EstatisticasActivity.class);
				startActivity(i_Estatisticas);
			}
		});
	}

}
