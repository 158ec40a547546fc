/*
 * Receives a reset broadcast and starts LotomaniaUpdateService with this action as an extra. The
 * service then only sets its alarm again from the preferences and returns without syncing.
 */
package com.brilezo.minhalotomania.lite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResultadoResetAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_RESET_RESULTADO_LOTOMANIA_ALARM = "com.brilezo.minhalotomania.lite.service.ACTION_RESET_RESULTADO_LOTOMANIA_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startIntent = new Intent(context, LotomaniaUpdateService.class);
		// The key "action" must match the key onStartCommand reads, or the service would treat
		// this as a normal refresh and sync.
		startIntent.putExtra("action",ACTION_RESET_RESULTADO_LOTOMANIA_ALARM);
        context.startService(startIntent);
	}
}
