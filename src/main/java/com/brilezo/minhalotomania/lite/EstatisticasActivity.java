/*
 * Shows the four statistics of EstatisticasTabViewAdapter in a ViewPager, with one action bar tab
 * a page, tab and page kept in step. The menu opens the help screen; Up opens InicialActivity.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

/**
 * The action bar tabs and the ViewPager keep each other in step. A tab pick moves the pager in
 * onTabSelected, and a page change selects the matching tab through the listener set in onCreate.
 */
public class EstatisticasActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	/**
	 * Set in onCreate before any tab is added, because adding the first tab can select it and call
	 * onTabSelected, which reads this field.
	 */
	private ViewPager mPager;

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
		setContentView(R.layout.activity_estatisticas);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		GuiUtils.setActionBarFont(this);

		EstatisticasTabViewAdapter adapter = new EstatisticasTabViewAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pagerEstatisticas);
		mPager.setAdapter(adapter);
		// When the user swipes to page 1, tab 1 is selected, which calls onTabSelected and asks
		// the pager for the page it already shows.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adds one tab per adapter page, in page order, so tab index i and page index i always
		// name the same statistic; both listeners rely on this.
		for (int i = 0; i < adapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(adapter.getResourceTabTitle(i)).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mPager.setCurrentItem(tab.getPosition());
	}

	/**
	 * Only a new selection moves the pager, so reselecting or leaving a tab needs no action.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.estatisticas, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true. Any other item returns whatever the superclass decides.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up starts InicialActivity as a new activity rather than finishing this one.
			startActivity(new Intent(this, InicialActivity.class));
			break;
		case R.id.ajuda_menu_op:
			startActivity(new Intent(this, AjudaActivity.class));
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
