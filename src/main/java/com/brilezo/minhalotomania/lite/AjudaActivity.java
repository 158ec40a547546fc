/*
 * Shows the help layout with an action bar whose Up button is enabled and whose font GuiUtils
 * sets. Pressing Up opens InicialActivity, and other menu items go to the superclass.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

public class AjudaActivity extends SherlockActivity 
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_ajuda);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	GuiUtils.setActionBarFont(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
	boolean bRetorno = false;
	
	switch (item.getItemId()) {
	 // Respond to the action bar's Up/Home button
	case android.R.id.home:
            // Up starts InicialActivity as a new launch instead of finishing this screen, and
            // reports the item as handled.
            Intent intent = new Intent(this, InicialActivity.class);
            startActivity(intent);
            bRetorno = true;
	    break;	
	default:
	    bRetorno = super.onOptionsItemSelected(item);
	}

	return bRetorno;
	
    }
    
}
