/*
 * Shows how often each number was drawn, as bars read from the database when the activity is
 * created. The tab position passed in "position" decides the sort: the pager gives 0 for the
 * most-drawn tab and 1 for the least-drawn tab. The rows go into an
 * EstatiticasSorteadosArrayAdapter, and onDestroy closes the database and its helper.
 */
package com.brilezo.minhalotomania.lite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.EstatisticasSorteadosDataSource;
import com.brilezo.minhalotomania.lite.model.EstatisticasSorteados;

import java.util.List;

public class EstatisticasSorteadosListFragment extends SherlockListFragment 
{
    private EstatiticasSorteadosArrayAdapter mAdapter;
    private EstatisticasSorteadosDataSource mDataSource;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private int order;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
	super.onActivityCreated(savedInstanceState);
	Bundle receiverBundle = this.getArguments();
	
	if (receiverBundle != null){
	    // Without arguments, order keeps its default of 0, which is the descending case.
	    order = receiverBundle.getInt("position");
	}
	
	ListView lv = getListView();
	
        lv.setVerticalScrollBarEnabled(false);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setDivider(null);
        lv.setDividerHeight(5);
        lv.setClickable(false);
        
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lv.getLayoutParams();
        mlp.setMargins(5, 5, 5, 5);
        lv.setLayoutParams(mlp);

        // The helper and database are created only while none is held, and onDestroy sets them
        // back to null.
        if (mDatabase == null)
        {
            mDbHelper = new DataBaseHelper(this.getActivity());
            mDatabase = mDbHelper.getWritableDatabase();
        }
	mDataSource = new EstatisticasSorteadosDataSource(mDatabase);
	    
	List<EstatisticasSorteados> retorno;
	    
	// Position 1 sorts by qtde_vezes_sorteado ascending, so the least-drawn numbers come first.
	// Position 0 sorts descending, so the most-drawn come first.
	if (order == 1)
	{	
	    retorno = mDataSource.read(null, null, null, null, "qtde_vezes_sorteado ASC", null);
	}
	else
	{
	    retorno = mDataSource.read(null, null, null, null, "qtde_vezes_sorteado DESC", null);
	}
	
	mAdapter = new EstatiticasSorteadosArrayAdapter(this.getActivity(), R.layout.barra_estatiticas, retorno);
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
