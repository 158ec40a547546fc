/*
 * Shows the delay statistics for each number as bars, read from the database when the activity is
 * created. The "position" argument picks the sort order. The rows go into an
 * EstatiticasAtrasosArrayAdapter that sizes them to the screen, and onDestroy closes the helper
 * and the database.
 */
package com.brilezo.minhalotomania.lite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.EstatisticasAtrasosDataSource;
import com.brilezo.minhalotomania.lite.model.EstatisticasAtrasos;

import java.util.List;

public class EstatisticasAtrasosListFragment extends SherlockListFragment
{
    private EstatiticasAtrasosArrayAdapter mAdapter;
    private EstatisticasAtrasosDataSource mDataSource;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private int order;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
	super.onActivityCreated(savedInstanceState);
	Bundle receiverBundle = this.getArguments();
	
	if (receiverBundle != null){
	    // Only 1 selects ascending order. A missing bundle or any other value leaves the order
	    // descending.
	    order = receiverBundle.getInt("position");
	}
	
	ListView lv = getListView();
	
        lv.setVerticalScrollBarEnabled(false);
        lv.setHorizontalScrollBarEnabled(false);
        // With no divider drawable, the 5 px divider height becomes a blank gap between bars.
        lv.setDivider(null);
        lv.setDividerHeight(5);
        lv.setClickable(false);
        
        // The cast needs a parent whose layout params carry margins. The margins are given in
        // pixels.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
        mlp.setMargins(5, 5, 5, 5);
        lv.setLayoutParams(mlp);
        
        // Opens the helper and a writable database only if none is held yet.
        if (mDatabase == null)
        {
            mDbHelper = new DataBaseHelper(this.getActivity());
            mDatabase = mDbHelper.getWritableDatabase();
        }
        
	mDataSource = new EstatisticasAtrasosDataSource(mDatabase);
	
	List<EstatisticasAtrasos> retorno;
	    
	if (order == 1)
	{	
	    // Reads every row at once on this thread, sorted by the atraso column.
	    retorno = mDataSource.read(null, null, null, null, "atraso ASC", null);
	}
	else
	{
	    retorno = mDataSource.read(null, null, null, null, "atraso DESC", null);
	}
	
	mAdapter = new EstatiticasAtrasosArrayAdapter(this.getActivity(), R.layout.barra_estatiticas, retorno);
        setListAdapter(mAdapter);
    }
        
    @Override
    public void onDestroy()
    {
	super.onDestroy();
        mDbHelper.close();
        mDatabase.close();
        mDataSource = null;
        mDbHelper = null;
        mDatabase = null;
    }
    
    

}
