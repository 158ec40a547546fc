package com.brilezo.minhalotomania.lite.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

public class GuiUtils {

	/**
	 * Shows the action bar title in the app's font, whether the bar is the native one or
	 * ActionBarSherlock's own.
	 */
	public static void setActionBarFont(Activity activity) {
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView tvTitle = (TextView) activity.findViewById(titleId);
		if (tvTitle == null) {
			tvTitle = (TextView) activity.findViewById(com.actionbarsherlock.R.id.abs__action_bar_title);
		}
		if (tvTitle != null) {
			tvTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ClanOT-Ultra.otf"));
		}
	}
}
