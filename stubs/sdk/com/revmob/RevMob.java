/*
 * Stand-in for the RevMob ad SDK, which no package registry serves: a session that reports itself
 * started and banners that are blank views. It shows no ads and calls no server.
 */
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.banner.RevMobBanner;

import java.util.List;

public class RevMob {

	/**
	 * Like the real SDK, the session start is reported later on the main thread, after the caller
	 * holds the returned session.
	 */
	public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onRevMobSessionStarted();
			}
		});
		return new RevMob();
	}

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public void setUserAgeRangeMin(int idade) {
	}

	public void setUserInterests(List<String> interesses) {
	}

	public RevMobBanner createBanner(Activity activity) {
		return new RevMobBanner(activity);
	}

	public RevMobBanner createBanner(Activity activity, RevMobAdsListener listener) {
		return new RevMobBanner(activity);
	}
}
