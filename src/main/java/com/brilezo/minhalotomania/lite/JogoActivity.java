/*
 * Creates or edits one game: a name, whether it was bet, and 50 of the 100 Lotomania numbers
 * picked on a NumeroAdapter grid. An int extra "IdJogoSelecionado" opens a saved game; without it
 * a new one starts. The save action stores it through JogoDataSource, and the lite edition saves
 * no new game past its limit, offering the paid edition instead.
 */
package com.brilezo.minhalotomania.lite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.bd.DBUtils;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;
import com.brilezo.minhalotomania.lite.ui.CustomTwoButtonDialog;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;
import com.brilezo.minhalotomania.lite.utils.JogoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The listener is for the lite limit dialog. The positive button opens the paid edition in a store
 * app, and the negative button does nothing.
 */
public class JogoActivity extends SherlockFragmentActivity implements CustomTwoButtonDialog.CustomTwoButtonDialogListener {

	/**
	 * salvarJogo accepts only this exact count: 49 or 51 selected numbers are refused with a
	 * toast.
	 */
	private static final int QTDE_NUMEROS_JOGO = 50;

	private NumeroAdapter adapter;
	private EditText etNomeJogo;
	private CheckBox cbApostado;
	/**
	 * Null for a new game.
	 */
	private Integer idJogo;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jogo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		GuiUtils.setActionBarFont(this);

		etNomeJogo = (EditText) findViewById(R.id.etNomeJogo);
		cbApostado = (CheckBox) findViewById(R.id.cbApostado);

		// The array holds 0 to 99, each value at its own index, so toggleSelection(position) picks
		// the number equal to the tapped cell; cell 37 is number 37.
		Integer[] numeros = new Integer[100];
		for (int i = 0; i < numeros.length; i++) {
			numeros[i] = i;
		}
		adapter = new NumeroAdapter(this, numeros);
		GridView gvNumeros = (GridView) findViewById(R.id.gvNumeros);
		gvNumeros.setAdapter(adapter);
		gvNumeros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleSelection(position);
			}
		});

		// Without the extra, idJogo stays null, and salvarJogo takes that as a new game.
		if (getIntent().hasExtra("IdJogoSelecionado")) {
			idJogo = getIntent().getIntExtra("IdJogoSelecionado", 0);
			DataBaseHelper mDbHelper = new DataBaseHelper(this);
			SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
			// Reads the game by id. If no row matches, the form stays blank but idJogo is still
			// set, so a later save takes the update path.
			List<Jogo> jogos = new JogoDataSource(mDatabase).read(JogoDataSource.COL_NAME_ID + " = ?",
					new String[] { idJogo.toString() }, null, null, null, null);
			// The read has already built the Jogo objects, so the helper and database can be
			// closed before the form is filled.
			mDbHelper.close();
			mDatabase.close();
			if (!jogos.isEmpty()) {
				Jogo jogo = jogos.get(0);
				etNomeJogo.setText(jogo.getNome());
				cbApostado.setChecked(jogo.getApostado());
				adapter.definirNumerosSelecionados(jogo.getNumerosMarcados());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.jogo, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up starts the games list as a new activity.
			startActivity(new Intent(this, JogosListActivity.class));
			break;
		case R.id.salvar_jogo_menu_op:
			salvarJogo();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void salvarJogo() {
		// The count check runs first, so a wrong count never reaches the limit dialog or the
		// database.
		if (adapter.getCountSelected() != QTDE_NUMEROS_JOGO) {
			Toast.makeText(this, R.string.msg_jogo_50_numeros, Toast.LENGTH_SHORT).show();
			return;
		}

		// The lite version only allows a limited number of saved games, as in the import
		if (idJogo == null && JogoUtils.qtdeJogosCadastrados(this) > 2) {
			// The count covers every stored game. With 2 stored, a third can still be saved; with
			// 3, a new one is refused. Edits, which have an idJogo, always pass. The "comprarApp"
			// value comes back in the listener's params.
			new CustomTwoButtonDialog(this, this, R.string.maxJogosAtingido_title_dialog,
					R.string.maxJogosAtingido_text_dialog,
					R.string.maxJogosAtingido_button1_dialog,
					R.string.maxJogosAtingido_button2_dialog, "comprarApp").show();
			return;
		}

		// Copies the selected values and sorts the copy, so picks such as 42, 7, 15 are stored as
		// 7, 15, 42.
		ArrayList<Integer> numeros = new ArrayList<Integer>(adapter.getSelectedValues());
		Collections.sort(numeros);

		Jogo jogo = new Jogo();
		jogo.setId(idJogo);
		jogo.setNome(etNomeJogo.getText().toString());
		jogo.setApostado(cbApostado.isChecked());
		// Every save, edits included, marks the game active.
		jogo.setAtivo(true);
		jogo.setNumerosMarcados(numeros);

		DataBaseHelper mDbHelper = new DataBaseHelper(this);
		SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
		JogoDataSource mDataSource = new JogoDataSource(mDatabase);
		boolean gravou;
		if (idJogo == null) {
			// A new game gets the current date, formatted by DBUtils for storage.
			jogo.setDataCriacao(DBUtils.formataDataParaBD(new Date()));
			gravou = mDataSource.insert(jogo);
		} else {
			// Keeps the stored creation date, which reads return only in display form.
			jogo.setDataCriacao(DatabaseUtils.stringForQuery(mDatabase, "SELECT " + JogoDataSource.COL_NAME_DATA_CRIACAO
					+ " FROM " + JogoDataSource.TABLE_NAME + " WHERE " + JogoDataSource.COL_NAME_ID + " = ?",
					new String[] { idJogo.toString() }));
			gravou = mDataSource.update(jogo);
		}
		// Both the insert and the update path reach this close, and both close the helper and the
		// database before any toast is shown.
		mDbHelper.close();
		mDatabase.close();

		if (gravou) {
			Toast.makeText(this, R.string.msg_jogo_salvo, Toast.LENGTH_SHORT).show();
			// The screen finishes only on success. On failure it stays open with the user's picks,
			// so the save can be tried again.
			finish();
		} else {
			Toast.makeText(this, R.string.msg_erro_salvar_jogo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPositiveButtonClick(CustomTwoButtonDialog dialog, String... params) {
		// Opens the paid edition's store link. If no app can handle ACTION_VIEW, startActivity
		// throws ActivityNotFoundException, which turns into a toast instead of a crash.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(getResources().getString(R.string.uriMarketVersaoPaga)));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getResources().getString(R.string.msgErroMarketNaoEncontrado), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Declining leaves the game unsaved and the form as it was.
	 */
	@Override
	public void onNegativeButtonClick(CustomTwoButtonDialog dialog, String... params) {
	}
}
