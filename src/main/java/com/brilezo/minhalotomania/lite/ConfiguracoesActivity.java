/*
 * Shows the preference screen built from R.xml.preferences and reacts to changes in its shared
 * preferences while the screen is visible. The listener is registered in onResume and removed in
 * onPause, so edits are seen only between those two calls. Every change broadcasts an action
 * intent. A change to the update frequency also sets that list's summary to the chosen entry.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brilezo.minhalotomania.lite.service.ResultadoResetAlarmReceiver;
import com.brilezo.minhalotomania.lite.utils.GuiUtils;

public class ConfiguracoesActivity extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{

    /**
     * Preference keys. They must match the keys in R.xml.preferences, or findPreference and the
     * key check in the listener find nothing.
     */
    public static final String PREF_ATIVAR_NOTIFICACAO = "PREF_ATIVAR_NOTIFICACAO";
    public static final String PREF_ATIVAR_SOM_NOTIFICACAO = "PREF_ATIVAR_SOM_NOTIFICACAO";
    public static final String PREF_ATUALIZAR_AUTO = "PREF_ATUALIZAR_AUTO";
    public static final String PREF_FREQ_ATUALIZACAO = "PREF_FREQ_ATUALIZACAO";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
	super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GuiUtils.setActionBarFont(this);
	setContentView(R.layout.activity_configuracoes);
	addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
	// Starts as true so that the Up and save branches report the item as handled.
	boolean bRetorno = true;
	
	switch (item.getItemId()) {
	 // Respond to the action bar's Up/Home button
	case android.R.id.home:
            Intent intent = new Intent(this, InicialActivity.class);
            startActivity(intent);
	    break;	
	case R.id.config_salvar_menu_op:
	    Toast.makeText(this.getApplicationContext(), "salvar", Toast.LENGTH_SHORT).show();
	    break;
	default:
	    bRetorno = super.onOptionsItemSelected(item);
	}

	return bRetorno;
	
    }
    
    @Override
    protected void onResume()
    {
	super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
	super.onPause();
	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);	
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
	if (key.equals(PREF_FREQ_ATUALIZACAO)) 
	{
	    ListPreference connectionPref = (ListPreference) findPreference(key);
	    // The summary shows the label of the selected entry, not the value that is stored.
	    connectionPref.setSummary(connectionPref.getEntry());
	}
	
	// Sent for every key, not only the frequency, so any preference change reaches the receivers
	// of this action.
	Intent intent = new Intent(ResultadoResetAlarmReceiver.ACTION_RESET_RESULTADO_LOTOMANIA_ALARM);
	this.sendBroadcast(intent);

    }
    
    

}
