/*
 * Loads lists of Jogo records from a JogoDataSource and passes single inserts, updates and deletes
 * to it. The query parts (selection, arguments, group by, having, order by, limit) and an optional
 * idResultadoConferencia are fixed when the loader is built. buildList is the AbstractDataLoader
 * hook that runs the query, and read calls it directly. Each change method starts a
 * ContentChangingTask subclass built with this loader, and that task makes the one change in
 * doInBackground.
 */
package com.brilezo.minhalotomania.lite.loader;

import android.content.Context;

import com.brilezo.minhalotomania.lite.bd.DataSource;
import com.brilezo.minhalotomania.lite.bd.JogoDataSource;
import com.brilezo.minhalotomania.lite.model.Jogo;

import java.util.List;

public class JogoDataLoader extends AbstractDataLoader<List<Jogo>>{

	 private JogoDataSource mDataSource;
	 private String mSelection;
	 private String[] mSelectionArgs;
	 private String mGroupBy;
	 private String mHaving;
	 private String mOrderBy;
	 private String mLimit;
	 private Integer idResultadoConferencia;
	
	 /**
	  * This constructor leaves idResultadoConferencia null, and buildList passes that null to the
	  * data source as is.
	  */
	 public JogoDataLoader(Context context, DataSource<Jogo> dataSource, String selection, String[] selectionArgs,
	         String groupBy, String having, String orderBy, String limit) {
	     super(context);
	     // The cast requires the given DataSource to be a JogoDataSource, because only that type's
	     // read takes the extra id; any other type throws ClassCastException here, at
	     // construction.
	     this.mDataSource = (JogoDataSource) dataSource;
	     this.mSelection = selection;
	     this.mSelectionArgs = selectionArgs;
	     this.mGroupBy = groupBy;
	     this.mHaving = having;
	     this.mOrderBy = orderBy;
	     this.mLimit = limit;
	 }
	 
	 public JogoDataLoader(Context context, DataSource<Jogo> dataSource, String selection, String[] selectionArgs,
	         String groupBy, String having, String orderBy, String limit, Integer idResultadoConferencia) {
	     super(context);
	     this.mDataSource = (JogoDataSource) dataSource;
	     this.mSelection = selection;
	     this.mSelectionArgs = selectionArgs;
	     this.mGroupBy = groupBy;
	     this.mHaving = having;
	     this.mOrderBy = orderBy;
	     this.mLimit = limit;
	     this.idResultadoConferencia = idResultadoConferencia;
	 }

	 @Override
	 protected List<Jogo> buildList() {
		 // All seven stored values go to the data source unchanged, so the same loader always runs
		 // the same query.
		 return mDataSource.read(mSelection, mSelectionArgs, mGroupBy, mHaving, mOrderBy, mLimit, idResultadoConferencia);
	 }
	
	 /**
	  * Runs the query on the caller's thread and returns its result directly, outside the loader's
	  * own loading cycle.
	  */
	 public List<Jogo> read() {
	     return this.buildList();
	 }
	
	 public void insert(Jogo entity) {
	     // Only one entity is passed, and doInBackground reads only params[0], so extra arguments
	     // would be ignored.
	     new InsertTask(this).execute(entity);
	 }

	 public void update(Jogo entity) {
	     new UpdateTask(this).execute(entity);
	 }

	 public void delete(Jogo entity) {
	     new DeleteTask(this).execute(entity);
	 }
	
	 private class InsertTask extends ContentChangingTask<Jogo, Void, Void> {
		 InsertTask(JogoDataLoader loader) {
	         super(loader);
	     }

		
		@Override
		protected Void doInBackground(Jogo... params) {
			mDataSource.insert(params[0]);
			return null;
		}
	 }
	
	 private class UpdateTask extends ContentChangingTask<Jogo, Void, Void> {
		 UpdateTask(JogoDataLoader loader) {
	         super(loader);
	     }

		@Override
		protected Void doInBackground(Jogo... params) {
			mDataSource.update(params[0]);
			return null;
		}
	 }

	 private class DeleteTask extends ContentChangingTask<Jogo, Void, Void> {
		 DeleteTask(JogoDataLoader loader) {
	         super(loader);
	     }
	
		@Override
		protected Void doInBackground(Jogo... params) {
	        mDataSource.delete(params[0]);
			return null;
		}
	 }
}
