/*
 * Shows stored lottery results in a paged, searchable list with multi-select. Rows come from a
 * loader over ResultadoDataSource. Each restart passes LIMIT_COUNT and ORDER_TYPE in a Bundle, and
 * a larger limit is requested as the user scrolls near the end. A long-press, or a tap while the
 * contextual action mode is open, toggles a row's selection in the adapter; the action mode opens
 * on the first selection and closes when none remain. Its check action asks for confirmation and
 * then opens ConfereResultadosActivity with the selected ids.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.ResultadoDataSource;
import com.brilezo.minhalotomania.lite.loader.ResultadoDataLoader;
import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.ui.CustomTwoButtonDialog;
import com.brilezo.minhalotomania.lite.ui.CustomTwoButtonDialog.CustomTwoButtonDialogListener;

import java.util.ArrayList;
import java.util.List;

public class ResultadoListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<Resultado>>, OnScrollListener,  CustomTwoButtonDialogListener  {

	private ResultadoArrayAdapter mAdapter;
	/**
	 * Reference to the adapter's selection list. It is read when the dialog's positive button is
	 * pressed, after the action mode has already ended.
	 */
	private List<Integer> idSelecionados;

	public ActionMode mActionMode;
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase mDatabase;
	private ResultadoDataSource mDataSource;

	/**
	 * Search text from the activity; null means no filter. onCreateLoader applies it only when the
	 * loader receives arguments.
	 */
	private String textFilter;
	
	private View mFooter;

	/**
	 * Paging state. visibleThreshold is both the rows-from-end trigger and the page size.
	 * previousTotal is the item count at the last finished load. loading starts true so that the
	 * first load counts as page 1.
	 */
	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotal = 0;
	private boolean loading = true;
	/**
	 * Order given to the last reload, kept by paging; null leaves onCreateLoader's default.
	 */
	private Boolean ordemCrescente;
	
	private Callback mActionModeCallback = new Callback() {

		// Called when the action mode is created; startActionMode( is called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater menuInflate = mode.getMenuInflater();
			menuInflate.inflate(R.menu.context_resultados, menu);
			mode.setTitle(ResultadoListFragment.this.getResources().getString(R.string.title_context_menu_resultados));
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false; // Return false if nothing is done 
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean eventResponseHandled = false;
			switch(item.getItemId()) {
			case R.id.conferir_context_resultados_op: 	
				new CustomTwoButtonDialog(ResultadoListFragment.this.getActivity(), ResultadoListFragment.this, R.string.conferir_resultados_text_menu, R.string.conferir_resultados_text_dialog, R.string.conferir_resultados_button1_dialog, R.string.conferir_resultados_button2_dialog).show();
				// Finishing the mode clears the adapter selection, but idSelecionados still points
				// at the old list, so the dialog's positive button sees the chosen ids.
				mode.finish();
				eventResponseHandled = true;
				break;
			default: 
				eventResponseHandled = false;
			}
			return eventResponseHandled;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mActionMode = null;		
			mAdapter.removeSelection();
		}  	
	};
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = getListView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setItemsCanFocus(false);		
		listView.setOnScrollListener(this);

		listView.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemSelect(position);
				return true;
			}
		});

		// A plain tap toggles selection only while the action mode is open; otherwise it does
		// nothing.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if(mActionMode!=null) {
					onListItemSelect(position);
				} 
			}
		});
		
		mFooter = this.getActivity().findViewById(R.id.footer_layout);
		mDbHelper = new DataBaseHelper(this.getActivity());
		mDatabase = mDbHelper.getWritableDatabase();
		mDataSource = new ResultadoDataSource(mDatabase);
		mAdapter = new ResultadoArrayAdapter(this.getActivity(),R.layout.resultado_viewer_fragment);
		setListAdapter(mAdapter); 
		// The list stays hidden until onLoadFinished delivers the first data.
		setListShown(false);
		textFilter = null;
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<Resultado>> onCreateLoader(int id, Bundle args) {
        // Defaults used when the loader starts without arguments: the newest 7 contests first.
        String limitCount = "7";
        
        String orderType = "DESC";

        String where = null;
        String[] selectionArgs = null;     

        if (args != null) {
            if (args.getString("LIMIT_COUNT") != null) {            	
                limitCount = args.getString("LIMIT_COUNT");
            }
            if (args.getString("ORDER_TYPE") != null) {                
            	orderType = args.getString("ORDER_TYPE");
            }
            // The filter is applied only when arguments exist, and filtrar always passes some.
            // Text "12" becomes the LIKE argument "%12%" bound to the placeholder, and matches are
            // ordered ascending whatever ORDER_TYPE says.
            if (textFilter != null) { 
                where = "nro_concurso LIKE ?";
                selectionArgs = new String[] {"%"+textFilter+"%"};
                orderType = "ASC";
            }
        }
		return new ResultadoDataLoader(getActivity(), mDataSource, where, selectionArgs, null,  null,  "nro_concurso " + orderType, limitCount);
	}

	@Override
	public void onLoadFinished(Loader<List<Resultado>> loader, final List<Resultado> data) {
		mAdapter.setData(data);     
		// The list animates in only when the fragment is on screen.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Resultado>> arg0) {		
		mAdapter.clear();
		mAdapter.setData(null);
	}
	
	@Override
	public void onDestroy () {  
		super.onDestroy();
		// Closes the helper and database opened in onActivityCreated, then drops the references.
		mDbHelper.close();
		mDatabase.close();
		mDataSource = null;
		mDbHelper = null;
		mDatabase = null;
	}
	
	/* Inicio imprementacao desactionmode */

	private void onListItemSelect(int position) {
		mAdapter.toggleSelection(position);
		idSelecionados = mAdapter.getSelectedIdsConcursoSelecionados();
		boolean hasCheckedItems = mAdapter.getSelectedCount() > 0;            
		// Opening the mode only when none exists, and finishing it when the count drops to zero,
		// keeps a single action mode alive.
		if(hasCheckedItems && mActionMode==null) {
			mActionMode = this.getSherlockActivity().startActionMode(mActionModeCallback);
		} else if(!hasCheckedItems && mActionMode != null) {	
			mActionMode.finish();
		}
	}
	
	/* Fim imprementacao desactionmode */
	
	/* Inicio imprementacao scrool de pagianacao*/

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
		// Trace: the first load of 7 rows makes the total 7 > 0, so loading clears and currentPage
		// becomes 1. Near the end, the else branch asks for (1 + 1) * 5 = 10 rows. When those 10
		// arrive, currentPage becomes 2 and the next request is for 15.
		if (loading) {
			if (totalItemCount > previousTotal) {
				setLoading(false);
				previousTotal = totalItemCount;
				currentPage++;
			}
		} else if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {				
			setLoading(true);	
			resetarLoader((currentPage + 1 ) * visibleThreshold, ordemCrescente);
		}	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When a reload brings no new rows, totalItemCount never grows and onScroll cannot clear
		// loading. Any non-fling scroll state clears it here.
		if((scrollState != OnScrollListener.SCROLL_STATE_FLING) && loading) {
			setLoading(false);
		}
	}

	public void setLoading(boolean isLoading) {
		if(isLoading) {
			loading = true;
			// The loading footer stays hidden while a search filter is active.
			if(textFilter==null) {
				mFooter.setVisibility(View.VISIBLE);
			}
		} else {
			loading = false;
			mFooter.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Null arguments are left out of the Bundle, so onCreateLoader keeps its defaults of 7 rows,
	 * descending.
	 */
	private void resetarLoader(Integer limitCount, Boolean isCrescente) {
		ordemCrescente = isCrescente;
		Bundle args = new Bundle();
		if(limitCount != null){
			args.putString("LIMIT_COUNT", limitCount.toString());
		}
		if(isCrescente != null){
			args.putString("ORDER_TYPE", isCrescente ? "ASC" : "DESC");
		}
		getLoaderManager().restartLoader(0, args, this);
	}
	
	/* Fim imprementacao scrool de pagianacao*/
	
	/* Inicio imprementacao filtro*/
	public void filtrar(String filter) {		
		textFilter = filter;	
		// Every filter change, including clearing it with null, reloads the first 7 rows in
		// ascending order. Later paging restarts keep that order.
		resetarLoader(7, true);	
		// Clears loading so the next scroll near the end can request more rows.
		setLoading(false);
	}
	
	/* Fim imprementacao filtro*/
	
	/* Impleentacao metodos da interface CustomTwoButtonDialogListener*/

	@Override
	public void onPositiveButtonClick(CustomTwoButtonDialog dialog, String... message) { 
		Intent intent = new Intent (getActivity(), ConfereResultadosActivity.class);	
		// The cast holds because the adapter's selection list is always created as an ArrayList.
		intent.putIntegerArrayListExtra("idSelecionados", (ArrayList<Integer>) idSelecionados);			
		startActivity(intent);
	}  

	/**
	 * Cancel needs no action, because the selection was already cleared when the action mode
	 * ended.
	 */
	@Override
	public void onNegativeButtonClick(CustomTwoButtonDialog dialog,	String... message) {
		
	}
	
	/* Fim impleentacao metodos da interface CustomTwoButtonDialogListener*/
	
}
