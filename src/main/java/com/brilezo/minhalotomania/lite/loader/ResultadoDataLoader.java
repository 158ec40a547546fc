/*
 * Loads lists of Resultado records from a generic DataSource and passes single inserts, updates
 * and deletes to it. The query parts are stored at construction and used unchanged by buildList,
 * the AbstractDataLoader hook, which read calls directly. Each change method starts a
 * ContentChangingTask subclass tied to this loader that makes the one change in doInBackground.
 */
package com.brilezo.minhalotomania.lite.loader;

import android.content.Context;

import com.brilezo.minhalotomania.lite.bd.DataSource;
import com.brilezo.minhalotomania.lite.model.Resultado;

import java.util.List;

public class ResultadoDataLoader extends AbstractDataLoader<List<Resultado>>{

	 private DataSource<Resultado> mDataSource;
	 private String mSelection;
	 private String[] mSelectionArgs;
	 private String mGroupBy;
	 private String mHaving;
	 private String mOrderBy;
	 private String mLimit;
	
	 public ResultadoDataLoader(Context context, DataSource<Resultado> dataSource, String selection, String[] selectionArgs,
	         String groupBy, String having, String orderBy, String limit) {
	     super(context);
	     this.mDataSource = dataSource;
	     this.mSelection = selection;
	     this.mSelectionArgs = selectionArgs;
	     this.mGroupBy = groupBy;
	     this.mHaving = having;
	     this.mOrderBy = orderBy;
	     this.mLimit = limit;
	 }
	
	 @Override
	 protected List<Resultado> buildList() {
	     // Unlike the Jogo loader, this uses the six-argument read with no extra id, so any
	     // DataSource<Resultado> works without a cast.
	     return mDataSource.read(mSelection, mSelectionArgs, mGroupBy, mHaving, mOrderBy, mLimit);
	 }
	
	 /**
	  * Runs the query on the caller's thread instead of through the loader's loading cycle.
	  */
	 public List<Resultado> read() {
	     return this.buildList();
	 }
	
	 public void insert(Resultado entity) {
	     new InsertTask(this).execute(entity);
	 }

	 public void update(Resultado entity) {
	     new UpdateTask(this).execute(entity);
	 }

	 public void delete(Resultado entity) {
	     new DeleteTask(this).execute(entity);
	 }
	
	 private class InsertTask extends ContentChangingTask<Resultado, Void, Void> {
		 InsertTask(ResultadoDataLoader loader) {
	         super(loader);
	     }

		
		@Override
		protected Void doInBackground(Resultado... params) {
			// Only the first argument is handled, which matches the single entity passed by
			// insert.
			mDataSource.insert(params[0]);
			return null;
		}
	 }
	
	 private class UpdateTask extends ContentChangingTask<Resultado, Void, Void> {
		 UpdateTask(ResultadoDataLoader loader) {
	         super(loader);
	     }

		@Override
		protected Void doInBackground(Resultado... params) {
			mDataSource.update(params[0]);
			return null;
		}
	 }

	 private class DeleteTask extends ContentChangingTask<Resultado, Void, Void> {
		 DeleteTask(ResultadoDataLoader loader) {
	         super(loader);
	     }
	
		@Override
		protected Void doInBackground(Resultado... params) {
	        mDataSource.delete(params[0]);
			return null;
		}
	 }
}
