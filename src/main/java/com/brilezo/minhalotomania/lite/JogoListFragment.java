/*
 * Shows the saved games in a multi-choice list that a JogoDataLoader fills in the background from
 * a JogoDataSource, newest first, over a writable database opened in onActivityCreated. A plain
 * tap opens JogoActivity for that game's id. A long press, or any tap while the contextual action
 * mode is open, toggles selection in the adapter and starts or ends the action mode as the
 * selected count moves away from or back to zero. The delete action passes the selected ids to a
 * background task with its own database connection, then restarts loader 0 so the list reloads.
 */
package com.brilezo.minhalotomania.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brilezo.minhalotomania.lite.bd.DataBaseHelper;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.loader.JogoDataLoader;
import com.brilezo.minhalotomania.lite.model.Jogo;

import java.util.List;

public class JogoListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<Jogo>> {
	
	private JogoArrayAdapter mAdapter;

	private SQLiteDatabase mDatabase;
	private DataBaseHelper mDbHelper;
	private JogoDataSource mDataSource;
	
	/**
	 * Non-null only while the contextual action mode is open; the click listener uses it to choose
	 * between opening a game and toggling selection, and onDestroyActionMode sets it back to null.
	 */
	public ActionMode mActionMode;
	
	private ProgressDialog mProgressDialog;	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				
		ListView list = getListView();
		list.setVerticalScrollBarEnabled(false);
		list.setHorizontalScrollBarEnabled(false);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	     list.setItemsCanFocus(false);
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemSelect(position);
				return true;
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside action mode a tap opens the game; inside it the tap only changes the
				// selection.
				if (mActionMode == null) {
					view.setBackgroundResource(R.drawable.pressed_background_lotomania_theme);
					Intent intent = new Intent(getActivity(),JogoActivity.class);
					// JogoActivity receives the game's id under this extra key.
					intent.putExtra("IdJogoSelecionado", mAdapter.getItem(position).getId());
					startActivity(intent);
				}else{
					onListItemSelect(position);
				}
				
			}
		});
		
		// The data source must exist before initLoader below, because onCreateLoader hands
		// mDataSource to the loader; this connection stays open until onDestroy.
		mDbHelper = new DataBaseHelper(getActivity());
		mDatabase = mDbHelper.getWritableDatabase();
		mDataSource = new JogoDataSource(mDatabase);
		mAdapter = new JogoArrayAdapter(getActivity(), R.layout.jogo_viewer_fragment);
		
		setListAdapter(mAdapter);
		
		// Shows the progress indicator until onLoadFinished switches the list back on.
		setListShown(false);		
		
		setEmptyText(getResources().getString(R.string.empty_jogos_list));
		getLoaderManager().initLoader(0, null, this);
		
	}
	
    /**
     * Keeps action mode in step with the selection: the first selected row starts it, and
     * deselecting the last one finishes it, which runs onDestroyActionMode and clears the
     * selection. Example: selecting rows 2 and 5 starts the mode once, deselecting 5 keeps it
     * open, and deselecting 2 brings the count to 0 and ends it.
     */
    private void onListItemSelect(int position) {
    	mAdapter.toggleSelection(position);
        boolean hasCheckedItems = mAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null) 
            mActionMode = getSherlockActivity().startActionMode(mActionModeCallback);
        else if (!hasCheckedItems && mActionMode != null) 
            mActionMode.finish();
    }
	
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_jogos_list, menu);
            mode.setTitle(getResources().getString(R.string.title_context_menu_jogos));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        	boolean result = true;
            switch (item.getItemId()) {
                case R.id.deletar_context_jogos_op:
                	
                	List<Integer> idsExcluir = mAdapter.getSelectedIdsJogosSelecionados();
                	
                	// With nothing selected the click is reported as unhandled and the mode stays
                	// open.
                	if (idsExcluir != null && idsExcluir.size() >= 1) {
	                    new DeletarJogoTask().execute(idsExcluir);
	                    // Finishing the mode runs onDestroyActionMode, which resets mActionMode
	                    // and clears the adapter selection.
	                    mode.finish();
                	}else{
                		result = false;
                	}
                	
                    break;
                default:
                	result = false;
                    break;
            }
            
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            mAdapter.removeSelection();
        }
    };

	/**
	 * Deletes the given ids one at a time on a background thread and reports percent progress to a
	 * horizontal dialog. It stops at the first failed delete and returns false; otherwise it
	 * returns the result of the last delete. It keeps the activity it started from, so it can finish
	 * after the fragment has left it.
	 */
	private class DeletarJogoTask extends AsyncTask<List<Integer>, Integer, Boolean>{
		
		private Activity activity;
		
		@Override
		protected void onPreExecute() {
			
			activity = getActivity();
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("Deletando jogos selecionados...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();
			
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(List<Integer>... params) {
			
			List<Integer> idsExcluir = params[0];
			
			// Uses its own helper and connection rather than the fragment's fields, and closes
			// both on each return path.
			DataBaseHelper mDbHelper = new DataBaseHelper(activity);
			SQLiteDatabase mDatabase = mDbHelper.getWritableDatabase();
			JogoDataSource mDataSource = new JogoDataSource(mDatabase);
			
			Boolean retorno = false;
			
			int progresso = 0;
			publishProgress(progresso);
			
			// An empty list never enters the loop, so the task returns the initial false and the
			// error toast is shown.
			for (int i = 0; i < idsExcluir.size(); i++) {
				retorno = mDataSource.deletePorId(idsExcluir.get(i));
				
				if(retorno == false){
					// Toasts must be shown from the UI thread
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "Erro ao excluir!", Toast.LENGTH_SHORT).show();
						}
					});
					mDbHelper.close();
					mDatabase.close();
					return retorno;
				}
				
				// Percent done after i+1 deletions; multiplying before dividing keeps integer
				// division exact enough, so with 3 ids the values are 33, 66 and 100.
				progresso = ((i+1) *100) / idsExcluir.size();
				
				publishProgress(progresso);
			}
			
			mDbHelper.close();
			mDatabase.close();
			
			return retorno;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mProgressDialog.setProgress(values[0]);
			mProgressDialog.setSecondaryProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			// On success the loader is restarted so the deleted games leave the list; a fragment that
			// has left its activity has no list to reload.
			if(result == true){
				Toast.makeText(activity, "Jogos Excluidos com sucesso!", Toast.LENGTH_SHORT).show();
				
				if (isAdded()) {
					atualizarListaJogos();
				}
				
			}else{
				Toast.makeText(activity, "Erro ao deletar Jogo!", Toast.LENGTH_SHORT).show();
			}
			
			super.onPostExecute(result);
		}
	}

	@Override
	public Loader<List<Jogo>> onCreateLoader(int id, Bundle args) {
		
		// Newest games first; every other query clause is null, so all rows are loaded.
		String orderBy = "data_criacao"  + " " + "DESC";
		
		String[] selectionArgs = null;
		String selection = null;
		String limit = null;
		String groupBy = null;
		String having = null;
		
        return new JogoDataLoader(getActivity(), mDataSource, 
				selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public void onLoadFinished(Loader<List<Jogo>> loader, List<Jogo> jogos) {
		
		mAdapter.setData(jogos);
		
		 // The list animates in only when the fragment is resumed; otherwise it appears at once.
		 if (isResumed()) {
			 setListShown(true);
         } else {
             setListShownNoAnimation(true);
         }
	}

	@Override
	public void onLoaderReset(Loader<List<Jogo>> loader) {
		
		mAdapter.clear();
		mAdapter.setData(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onActivityCreated; the delete task uses its own.
		mDbHelper.close();
		mDatabase.close();
		mDataSource = null;
		mDbHelper = null;
		mDatabase = null;
	}
	
	
	/**
	 * Public so the hosting activity can reload the list after resuming or importing; restarting
	 * loader 0 discards the old loader and queries again through onCreateLoader.
	 */
	public void atualizarListaJogos(){
		
		mAdapter.notifyDataSetChanged();
		getLoaderManager().restartLoader(0, null, this);
		
	}
}
