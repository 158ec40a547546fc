/*
 * Shows each number's ifrap value as a list of bars, read from the database in onActivityCreated.
 * The "position" argument picks ascending or descending order by valor_ifrap. The rows feed an
 * EstatiticasIfrapArrayAdapter, and onDestroy closes the helper and the database that the data
 * source uses.
 */
package com.brilezo.minhalotomania.lite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.EstatisticasIfrapDataSource;
import com.brilezo.minhalotomania.lite.model.EstatisticasIfrap;

import java.util.List;

public class EstatisticasIfrapListFragment extends SherlockListFragment
{
    private EstatiticasIfrapArrayAdapter mAdapter;
    private EstatisticasIfrapDataSource mDataSource;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private int order;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
	super.onActivityCreated(savedInstanceState);
	Bundle receiverBundle = this.getArguments();
	
	if (receiverBundle != null){
	    // The pager adapter sends no arguments to this fragment, so order stays 0 and the sort is
	    // descending.
	    order = receiverBundle.getInt("position");
	}
	
	ListView lv = getListView();
	
        lv.setVerticalScrollBarEnabled(false);
        lv.setHorizontalScrollBarEnabled(false);
        // A null divider with height 5 leaves an empty gap of 5 px between rows.
        lv.setDivider(null);
        lv.setDividerHeight(5);
        lv.setClickable(false);
        
        // Sets a 5 px margin on each side. The cast needs layout params from the parent that
        // support margins.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
        mlp.setMargins(5, 5, 5, 5);
        lv.setLayoutParams(mlp);

        if (mDatabase == null)
        {
            mDbHelper = new DataBaseHelper(this.getActivity());
            mDatabase = mDbHelper.getWritableDatabase();
        }
        
	mDataSource = new EstatisticasIfrapDataSource(mDatabase);	    
	
	List<EstatisticasIfrap> retorno;
	    
	if (order == 1)
	{	
	    // Only order 1 gives ascending order. Every other value, including the default 0, gives
	    // descending order.
	    retorno = mDataSource.read(null, null, null, null, "valor_ifrap ASC", null);
	}
	else
	{
	    retorno = mDataSource.read(null, null, null, null, "valor_ifrap DESC", null);
	}
	    
	mAdapter = new EstatiticasIfrapArrayAdapter(this.getActivity(), R.layout.barra_estatiticas, retorno);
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
