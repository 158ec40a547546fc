package com.brilezo.minhalotomania.lite.loader;

import android.os.AsyncTask;
import android.support.v4.content.Loader;

/**
 * A write in the background that tells its loader, once done, that the content changed, so the
 * loader loads again.
 */
public abstract class ContentChangingTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {
	private Loader<?> loader;

	public ContentChangingTask(Loader<?> loader) {
		this.loader = loader;
	}

	@Override
	protected void onPostExecute(T3 param) {
		loader.onContentChanged();
	}
}
