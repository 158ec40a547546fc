/*
 * Builds an about screen for the free edition: onCreate fills in the name, the edition label and
 * the installed version name, makes the developer site and email clickable, and wires a button
 * that opens the store page of the paid edition. The action bar menu offers a share action, fed by
 * createShareIntent, and a rate item that opens a two-button dialog. This activity is that
 * dialog's listener, so the positive button lands in onPositiveButtonClick. Both store links go
 * through MyStartActivity, which turns a missing handler into a false result that the caller
 * reports with a toast.
 */
package com.brilezo.minhalotomania.lite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.brilezo.minhalotomania.lite.ui.CustomTwoButtonDialog;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

public class SobreActivity extends SherlockActivity implements
		ShareActionProvider.OnShareTargetSelectedListener, CustomTwoButtonDialog.CustomTwoButtonDialogListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sobre);
		
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Set actionbar font
		GuiUtils.setActionBarFont(this);
		
		// app name
		TextView tvAppName = (TextView) findViewById(R.id.sobreAppName);
		tvAppName.setText("MINHA LOTOMANIA");
		// The same typeface object is reused for the edition label below, so the asset is loaded
		// only once per onCreate.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ClanOT-Ultra.otf");
		tvAppName.setTypeface(font);
		
		// app version text
		TextView tvSplashAppVersion = (TextView) findViewById(R.id.splashAppVersion);
		tvSplashAppVersion.setText("Versão Gratuita");
		tvSplashAppVersion.setTypeface(font);

		// app versao
		PackageManager pmanager = this.getPackageManager();
		if (pmanager != null) {
			String currentVersion = null;
			try {
				// Flag 0 asks for no extra package details; only versionName is read from the
				// result.
				PackageInfo info = pmanager.getPackageInfo(
						this.getPackageName(), 0);
				currentVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException nnfe) {
				/* never really happenz */
			}
			TextView tvAppVersion = (TextView) findViewById(R.id.sobreVersion);
			tvAppVersion.setText("versão " + currentVersion);
		}
		
		//url desenvolvedor
		TextView siteDesenvolvedor = (TextView) findViewById(R.id.siteDesenvolvedor);
		// The movement method must be set for taps on the links built by Html.fromHtml to be
		// followed; without it the anchor text is shown but does nothing when tapped.
		siteDesenvolvedor.setMovementMethod(LinkMovementMethod.getInstance());
		siteDesenvolvedor.setText(Html.fromHtml(getResources().getString(R.string.siteDesenvolvedor)));
		
		//mail desenvolvedor
		TextView contatoDesenvolvedor = (TextView) findViewById(R.id.textContatoDesenvolvedor);
		// Scans the text the layout already set and turns any email addresses in it into links
		// that open a mail app.
		Linkify.addLinks(contatoDesenvolvedor, Linkify.EMAIL_ADDRESSES);
		
		Button btComprarApp = (Button) findViewById(R.id.btBaixarAppPago);
		btComprarApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getResources().getString(R.string.uriMarketVersaoPaga)));
				// MyStartActivity returns false when no installed app can handle the store URI,
				// and this toast is the only feedback in that case.
				if (!MyStartActivity(intent)) {
					Toast.makeText(SobreActivity.this, getResources().getString(R.string.msgErroMarketNaoEncontrado), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.sobre, menu);

		// Set up ShareActionProvider's default share intent
		MenuItem shareItem = menu.findItem(R.id.menu_op_compartilhar);
		ShareActionProvider myShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
		myShareActionProvider.setShareIntent(createShareIntent());
		// The provider keeps its record of chosen share targets in this file and uses it to order
		// targets by how often they were picked.
		myShareActionProvider.setShareHistoryFileName("share_history.xml");
		myShareActionProvider.setOnShareTargetSelectedListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.menu_op_avaliar:
			// The activity is passed twice, as context and as listener, so the dialog's buttons
			// call back into onPositiveButtonClick and onNegativeButtonClick below.
			new CustomTwoButtonDialog(this, this,
					R.string.avaliar_title_dialog, R.string.avaliar_text_dialog,
					R.string.avaliar_maisTarde_dialog,
					R.string.avaliar_sim_dialog, "avaliar").show();
			result = true;
			break;
		case android.R.id.home:
			// This ID represents the Home or Up button; go back to the initial activity.
			Intent mIntent = new Intent(this, InicialActivity.class);
			// Starts InicialActivity instead of finishing, so a new instance is launched on top of
			// this one unless its launch mode says otherwise.
			startActivity(mIntent);
			result = true;
			break;
		default:
			// Items not handled here fall through to the superclass, which reports whether it
			// consumed them.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source,
			Intent intent) {
		// User clicked on a share target
		// Launch its intent/ChooserActivity
		startActivity(intent);
		return true;
	}

	/**
	 * The intent names no component, so the provider lists every app that accepts ACTION_SEND with
	 * plain text; the subject and body come from string resources.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subjectTextoCompartilhar));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.textoCompartilhar));
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	/**
	 * Reached only through the rate dialog; params are ignored and the store URI from resources is
	 * opened.
	 */
	@Override
	public void onPositiveButtonClick(CustomTwoButtonDialog dialog,
			String... params) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getResources().getString(
				R.string.uriMarket)));
		if (!MyStartActivity(intent)){
			Toast.makeText(this, getResources().getString(R.string.msgErroMarketNaoEncontrado), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An empty body means the second button has no effect here beyond whatever the dialog itself
	 * does when clicked.
	 */
	@Override
	public void onNegativeButtonClick(CustomTwoButtonDialog dialog,
			String... params) {
	}

	/**
	 * Wraps startActivity so callers get a boolean instead of an ActivityNotFoundException when no
	 * app handles the intent; any other exception still propagates.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
