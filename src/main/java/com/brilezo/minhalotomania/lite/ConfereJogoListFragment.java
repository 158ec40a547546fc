/*
 * Lists saved Jogo games, newest first, in a multi-choice list fed by a JogoDataLoader.
 * onActivityCreated reads the optional result id, opens the database, builds the adapter and
 * starts loader 0. The loader hands its games to onLoadFinished, which fills the adapter and
 * reveals the list. atualizarListaJogos restarts the same loader to query again, and onDestroy
 * closes the database that the loader's data source was built on.
 */
package com.brilezo.minhalotomania.lite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.loader.JogoDataLoader;
import com.brilezo.minhalotomania.lite.model.Jogo;

import java.util.List;

public class ConfereJogoListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<Jogo>> 
{
    private JogoArrayAdapter mAdapter;
    private JogoDataSource mDataSource;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Stays null when no arguments were given, and is passed as is to the loader as its last
     * argument.
     */
    private Integer idResultadoSelecionado;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
	super.onActivityCreated(savedInstanceState);
	Bundle receiverBundle = this.getArguments();
	
	if (receiverBundle != null){
	    // Bundle.getInt yields 0 when the key is absent from a non-null bundle.
	    idResultadoSelecionado = receiverBundle.getInt("idResultado");
	}
	
	ListView lv = getListView();
	
        lv.setVerticalScrollBarEnabled(false);
        lv.setHorizontalScrollBarEnabled(false);
        
        // Several rows can stay checked at once. Rows are not focusable, so a row click still
        // reaches the list.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setItemsCanFocus(false);
        
        // A view created again on the same fragment keeps the database already open.
        if (mDatabase == null)
        {
            mDbHelper = new DataBaseHelper(this.getActivity());
            mDatabase = mDbHelper.getWritableDatabase();
        }
	mDataSource = new JogoDataSource(mDatabase);
	
        mAdapter = new JogoArrayAdapter(this.getActivity(), R.layout.jogo_viewer_fragment);
        setListAdapter(mAdapter);
        // The list starts hidden behind a progress indicator until onLoadFinished shows it.
        setListShown(false);

        setEmptyText(getResources().getString(R.string.empty_jogos_list));

        getLoaderManager().initLoader(0, null, this);
    }
        
    @Override
    public Loader<List<Jogo>> onCreateLoader(int id, Bundle args) 
    {
        
	// Newest at the top
        String orderType = "DESC";
        String selection = null;
	String[] selectionArgs = null;
	String limit = null;
	
        // Sorts on the creation column, descending, so the latest game comes first.
        return new JogoDataLoader(this.getActivity(), mDataSource, selection, selectionArgs, null, null, 
        	"data_criacao "+orderType, limit, idResultadoSelecionado);
    }
    
    @Override
    public void onLoadFinished(Loader<List<Jogo>> loader, List<Jogo> data)
    {
	mAdapter.setData(data);
	
        // The reveal is animated only when the fragment is on screen; otherwise the list appears
        // at once.
        if (this.isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Jogo>> loader) 
    {
        mAdapter.clear();
        mAdapter.setData(null);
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
    
    
    /**
     * Atualiza lista de jogos.
     */
    public void atualizarListaJogos()
    {
	mAdapter.notifyDataSetChanged();
	this.getLoaderManager().restartLoader(0, null, this);
    }
   
}
