/*
 * Stand-in for the RevMob ad SDK's banner (see com.revmob.RevMob): a blank view.
 */
package com.revmob.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class RevMobBanner extends FrameLayout {
	public RevMobBanner(Activity activity) {
		super(activity);
	}
}
