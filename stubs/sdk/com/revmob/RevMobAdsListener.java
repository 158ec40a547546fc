/*
 * Stand-in for the RevMob ad SDK's listener (see RevMob in this folder).
 */
package com.revmob;

public interface RevMobAdsListener {
	void onRevMobSessionStarted();
}
