/*
 * Checks the saved games against the contests chosen in the results list: a ViewPager on
 * TabViewAdapter with one page a contest id of the "idSelecionados" extra, each page titled by its
 * contest number and listing the games with their hits on it. Up opens ResultadosActivity.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

import java.util.ArrayList;

public class ConfereResultadosActivity extends SherlockFragmentActivity {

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
		setContentView(R.layout.activity_confere_resultados);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		GuiUtils.setActionBarFont(this);

		ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("idSelecionados");
		ViewPager pager = (ViewPager) findViewById(R.id.pagerConfere);
		pager.setAdapter(new TabViewAdapter(getSupportFragmentManager(), ids, this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			startActivity(new Intent(this, ResultadosActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
