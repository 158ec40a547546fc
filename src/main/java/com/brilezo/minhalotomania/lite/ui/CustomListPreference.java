/*
 * A list preference whose row title is drawn at text size 18. Both constructors keep the context,
 * and onCreateView resizes the title after the platform has built the row.
 */
package com.brilezo.minhalotomania.lite.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomListPreference extends ListPreference {
	
	Context context;
	
	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomListPreference(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
	    View mView = super.onCreateView(parent);
	    // setTextSize with a single argument reads the value in scaled pixel units.
	    TextView titleView = (TextView)mView.findViewById(android.R.id.title);
	    titleView.setTextSize(18);
	    return mView;
	}
}
