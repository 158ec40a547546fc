/*
 * Hosts the game list fragment with an ad banner and analytics start/stop tracking, and handles
 * the options menu: home, new game, import and export. Import and export first show a
 * CustomTwoButtonDialog whose params array carries an action key. onPositiveButtonClick reads that
 * key and starts the matching background task, or opens the paid app's store page. Both tasks open
 * their own database connection and report their outcome as an integer code, which onPostExecute
 * turns into a toast. They also share the single progressDialog field. The saved-game count is
 * checked against the lite limit before import is offered and again before each imported game is
 * inserted.
 */
package com.brilezo.minhalotomania.lite;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.ui.CustomTwoButtonDialog;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;
import com.brilezo.minhalotomania.lite.utils.ImportarExportarJogoUtils;
import com.brilezo.minhalotomania.lite.utils.JogoUtils;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JogosListActivity extends SherlockFragmentActivity implements CustomTwoButtonDialog.CustomTwoButtonDialogListener {
	
	/**
	 * Set in onResume; ImportarJogoTask's limit branch relies on the value set there.
	 */
	JogoListFragment fragment;
	
	private RevMob revmob;
	
	/**
	 * Must run after setContentView, because the banner is added to the adView2 container from
	 * that layout.
	 */
	private void inicializarAd(){
		
		revmob = RevMob.start(this);
		RevMobBanner revMobBanner = revmob.createBanner(this);		
		ViewGroup parent = (ViewGroup) findViewById(R.id.adView2);		
		parent.addView(revMobBanner);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jogos_list);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		GuiUtils.setActionBarFont(this);
		
		inicializarAd();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Looks up the fragment again on every resume and tells it to reload, so games created or
		// edited in JogoActivity appear on return.
		fragment = (JogoListFragment) getSupportFragmentManager().findFragmentById(R.id.listaJogoFragment);
		fragment.atualizarListaJogos();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override 
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.jogos_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation starts InicialActivity with a plain intent.
			Intent intent = new Intent(this, InicialActivity.class);
    		startActivity(intent);
    		result = true;
			break;
		case R.id.jogos_novo_menu_op:
			Intent newIntent = new Intent(this, JogoActivity.class);
			startActivity(newIntent);
			result = true;
			break;
			
		case R.id.importar_jogo_menu_op:
			// More than two saved games shows the buy-app dialog instead of import, and the item
			// is reported as unhandled.
			int qtdeJogosMax = JogoUtils.qtdeJogosCadastrados(this);
			
			// The lite version only allows a limited number of saved games
			if(qtdeJogosMax > 2){
				
				// The single string is the action key that onPositiveButtonClick matches on.
				String[] params = {"comprarApp"};
				
				final CustomTwoButtonDialog popUpMaxJogos = new CustomTwoButtonDialog (
						this, this, R.string.maxJogosAtingido_title_dialog, 
						R.string.maxJogosAtingido_text_dialog, 
						R.string.maxJogosAtingido_button1_dialog, 
						R.string.maxJogosAtingido_button2_dialog, params);
				
				popUpMaxJogos.show();
				result = false;
			}else{
				
				String[] paramsImport = {"importar"};
				
				final CustomTwoButtonDialog popUpImport = new CustomTwoButtonDialog (
						this, this, R.string.importar_text_menu, 
						R.string.importar_text_dialog, 
						R.string.importar_button1_dialog, 
						R.string.importar_button2_dialog, paramsImport);
				
				popUpImport.show();
				result = true;
			}
			break;
			
		case R.id.exportar_jogo_menu_op:
			
			String[] paramsExport = {"exportar"};
			
			final CustomTwoButtonDialog popUpExport = new CustomTwoButtonDialog (
					this, this, R.string.exportar_text_menu, 
					R.string.exportar_text_dialog, 
					R.string.exportar_button1_dialog, 
					R.string.exportar_button2_dialog, paramsExport);
			
			popUpExport.show();
			
			result = true;
			break;
			
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	

	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and onPostExecute
	 * dismisses whichever dialog it holds at that moment.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Reads every game and writes them to external storage. It returns 0 on success, 1 when
	 * checkExternalMedia returns less than 2, 2 when no game is saved, 3 on FileNotFoundException
	 * and 4 on any other IOException.
	 */
	private class ExportarJogoTask extends AsyncTask<Void, Integer, Integer>{
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(JogosListActivity.this);
			progressDialog.setMessage("Exportando Jogos...");			
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			Integer msgOp = 0;
			
			if(ImportarExportarJogoUtils.checkExternalMedia() < 2){
				msgOp = 1;
				
			}else{
			
			
					
				DataBaseHelper mDbHelper = new DataBaseHelper(JogosListActivity.this);
				SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
				
				JogoDataSource mDataSource = new JogoDataSource(mDatabase);
				
				List<Jogo> jogos = mDataSource.read();
				
				// The connection is closed right after reading, before the file write, so it is
				// not held during the write.
				mDbHelper.close();
				mDatabase.close();
				
				if(jogos.isEmpty()){
					msgOp = 2;
				}else{
					try {
						ImportarExportarJogoUtils.writeToSDFile(jogos);
					} catch (FileNotFoundException fnfe) {
						msgOp = 3;
						return msgOp;
					} catch (IOException ioe) {
						msgOp = 4;
						return msgOp;
					}
				}
							
			}
			
			return msgOp;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			switch (result) {
			case 1:					
				Toast.makeText(JogosListActivity.this,"Erro ao exportar arquivo. Verifique o armazenamento externo!"
						,Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				Toast.makeText(JogosListActivity.this,"Nenhum Jogo Cadastrado!",Toast.LENGTH_SHORT).show();		
				break;
				
			case 3:
				Toast.makeText(JogosListActivity.this,"Erro ao exportar arquivo. Diretorio não encontrado!",Toast.LENGTH_SHORT).show();
				break;
				
			case 4:
				Toast.makeText(JogosListActivity.this,"Erro ao exportar arquivo. Não pode gravar o arquivo!",Toast.LENGTH_SHORT).show();
				break;
			
			case 0:
				Toast.makeText(JogosListActivity.this,"Arquivo exportado com sucesso!"
						,Toast.LENGTH_SHORT).show();				
				break;
				
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Reads games from the external file and inserts them. It returns 0 on success, 1 for the
	 * storage check, 2 for an empty file, 3 if reading throws, 4 if an insert throws and 5 when
	 * the lite limit is reached partway through.
	 */
	private class ImportarJogoTask extends AsyncTask<Void, Integer, Integer>{
		
		/**
		 * Set on the background thread when reading fails, and shown in onPostExecute for code 3.
		 */
		private String msgErro;
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(JogosListActivity.this);
			progressDialog.setMessage("Importando Jogos...");			
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			Integer msgOp = 0;		
			
			
					
			if(ImportarExportarJogoUtils.checkExternalMedia() < 2){
				msgOp = 1;
				
			}else{
				
				DataBaseHelper mDbHelper = new DataBaseHelper(JogosListActivity.this);
				SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
				
				JogoDataSource mDataSource = new JogoDataSource(mDatabase);
				
				// Formatting with Locale.US keeps the creation timestamp's digits ASCII whatever
				// the device locale is.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);					
				
				List<Jogo> jogos = new ArrayList<Jogo>();
				
				try {
					jogos = ImportarExportarJogoUtils.readFromSDFile();
					
					if(jogos.isEmpty()){
						msgOp = 2;			
						mDbHelper.close();
						mDatabase.close();
						return msgOp;
					}
										
				} catch (Exception e) {
					msgErro = e.getMessage();
					msgOp = 3;
					mDbHelper.close();
					mDatabase.close();
					return msgOp;
					
				}				
				
				try {				
					
			
					for (Jogo j : jogos) {
						// The count is taken again before every insert, so the import stops once
						// the stored count exceeds two, and games inserted before that stay saved.
						// Example: with 2 saved and 3 in the file, the first insert brings the
						// count to 3, and the next iteration returns 5.
						int qtdeJogosMax = JogoUtils.qtdeJogosCadastrados(JogosListActivity.this);
						
						if(qtdeJogosMax > 2){							
							return 5;
						}else{
						
							// Each imported game is stored as bet and active, and its creation
							// date is overwritten with the current time.
							j.setApostado(true);
							j.setAtivo(true);
							
							j.setDataCriacao(dateFormat.format(new Date()));
							
							mDataSource.insert(j);
						}
						
					}	
					
				} catch (Exception e) {
					msgOp = 4;
					mDbHelper.close();
					mDatabase.close();
					return msgOp;
				}
				
				mDbHelper.close();
				mDatabase.close();					
			}
			
			return msgOp;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			switch (result) {
			case 1:					
				Toast.makeText(JogosListActivity.this,"Erro ao importar arquivo. Verifique o armazenamento externo!"
						,Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				Toast.makeText(JogosListActivity.this,"Arquivo não possui nenhum Jogo válido!",Toast.LENGTH_SHORT).show();		
				break;
				
			case 3:
				Toast.makeText(JogosListActivity.this,"Erro ao importar. " + msgErro,Toast.LENGTH_SHORT).show();
				break;
				
			case 4:
				Toast.makeText(JogosListActivity.this,"Não pode gravar os jogos importados!",Toast.LENGTH_SHORT).show();
				break;
				
			case 5:
				String[] params = {"comprarApp"};
				
				final CustomTwoButtonDialog popUpMaxJogos = new CustomTwoButtonDialog (
						JogosListActivity.this, JogosListActivity.this, R.string.maxJogosAtingido_title_dialog, 
						R.string.maxJogosAtingido_text_dialog, 
						R.string.maxJogosAtingido_button1_dialog, 
						R.string.maxJogosAtingido_button2_dialog, params);
				
				popUpMaxJogos.show();				
				
				// Reloads the list so the games inserted before the limit was hit are shown.
				fragment.atualizarListaJogos();
				break;
			case 0:
				Toast.makeText(JogosListActivity.this,"Arquivo importado com sucesso!"
						,Toast.LENGTH_SHORT).show();
				
				fragment = (JogoListFragment) getSupportFragmentManager().findFragmentById(R.id.listaJogoFragment);
				fragment.atualizarListaJogos();
				break;
				
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Dispatches on the first param the dialog was built with. Import and export start their
	 * tasks, and the buy key opens the paid-version URI from resources with a VIEW intent.
	 */
	@Override
	public void onPositiveButtonClick(CustomTwoButtonDialog dialog,
			String... params) {
		
		if(params[0] != null && params[0].equals("importar")){
			new ImportarJogoTask().execute();
		}else if(params[0] != null && params[0].equals("exportar")){
			new ExportarJogoTask().execute();
		}else if(params[0] != null && params[0].equals("comprarApp")){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse(getResources().getString(R.string.uriMarketVersaoPaga)));
	        // A false result means no activity could handle the store link, so a toast is shown
	        // instead.
	        if (!MyStartActivity(i)) {
	            Toast.makeText(this,getResources().getString(R.string.msgErroMarketNaoEncontrado) ,Toast.LENGTH_SHORT).show();
	        }			
		}		
	}

	/**
	 * Declining any of the dialogs takes no action here.
	 */
	@Override
	public void onNegativeButtonClick(CustomTwoButtonDialog dialog,
			String... params) {
		
	}
	
	/**
	 * Returns false instead of letting ActivityNotFoundException propagate when no activity can
	 * handle the intent.
	 */
	private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }
}
