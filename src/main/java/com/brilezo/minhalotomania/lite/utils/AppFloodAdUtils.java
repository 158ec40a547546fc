/*
 * Ad setup hook; inicializarAd accepts an activity and runs no code.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.app.Activity;

public class AppFloodAdUtils
{
	public static void inicializarAd(Activity activity) {
	}
}
