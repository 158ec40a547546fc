/*
 * Hosts the results list fragment and connects the action-bar search box to it. Every text change
 * calls the fragment's filtrar, which reloads the list through its database loader. Collapsing the
 * search clears the text and the filter. Home navigates to InicialActivity, and start and stop are
 * reported to EasyTracker.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

import java.util.Locale;

public class ResultadosActivity extends SherlockFragmentActivity {
	ResultadoArrayAdapter adapter;
	EditText editsearch;  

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
		setContentView(R.layout.activity_resultados);		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		GuiUtils.setActionBarFont(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		ResultadoListFragment listaResultadoFragment = (ResultadoListFragment) getSupportFragmentManager().findFragmentById(R.id.listaResultadoFragment);  
		adapter = (ResultadoArrayAdapter) listaResultadoFragment.getListAdapter(); 
		this.getSupportMenuInflater().inflate(R.menu.resultados, menu);
		
		// The search item's action view is the EditText that receives the text watcher.
		editsearch = (EditText) menu.findItem(R.id.resultados_busca_menu_op).getActionView();
        editsearch.addTextChangedListener(textWatcher);  
          
        MenuItem menuSearch = menu.findItem(R.id.resultados_busca_menu_op);
        menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
		    @Override
		    public boolean onMenuItemActionCollapse(MenuItem item) {
		    	// setText("") fires the watcher first, filtering with an empty string that matches
		    	// every contest through "%%". The explicit null call then drops the filter.
		    	editsearch.setText("");
				editsearch.clearFocus();				
				filtrarResultadoListFragment(null);
		        return true;
		    }
		    @Override
		    public boolean onMenuItemActionExpand(MenuItem item) {		        
	        	editsearch.requestFocus();
	        	((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);	              
	        	return true;
		    }
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean action = true;               
		switch (item.getItemId()) {

		case android.R.id.home:      
			// Up is handled by explicitly starting InicialActivity.
			Intent intent = new Intent(this, InicialActivity.class);
			startActivity(intent);
			break;        
		default: 
			action = super.onOptionsItemSelected(item);
			break;		
		}
		return action;
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// Each keystroke restarts the list loader with the lowercased text. Filtering happens
			// in the database query, not through the adapter's Filter.
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
			filtrarResultadoListFragment(text);
		}
	};
	
	
	private void filtrarResultadoListFragment(String text) {
		ResultadoListFragment listaResultadoFragment = (ResultadoListFragment) getSupportFragmentManager().findFragmentById(R.id.listaResultadoFragment);  
		listaResultadoFragment.filtrar(text);		
	}
}
