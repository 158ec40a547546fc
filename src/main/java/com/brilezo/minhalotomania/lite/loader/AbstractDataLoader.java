package com.brilezo.minhalotomania.lite.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads its data in the background through buildList, keeps the last result and hands it on in
 * the usual loader lifecycle.
 */
public abstract class AbstractDataLoader<E> extends AsyncTaskLoader<E> {
	private E mLastDataList;

	protected abstract E buildList();

	public AbstractDataLoader(Context context) {
		super(context);
	}

	@Override
	public E loadInBackground() {
		return buildList();
	}

	@Override
	public void deliverResult(E dataList) {
		if (isReset()) {
			return;
		}
		mLastDataList = dataList;
		if (isStarted()) {
			super.deliverResult(dataList);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mLastDataList != null) {
			deliverResult(mLastDataList);
		}
		if (takeContentChanged() || mLastDataList == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		mLastDataList = null;
	}
}
