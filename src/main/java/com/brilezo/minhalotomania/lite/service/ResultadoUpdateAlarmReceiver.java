/*
 * Receives the refresh alarm broadcast and starts LotomaniaUpdateService with no action extra. The
 * service then sets its alarm again and queues a result sync on its worker thread.
 */
package com.brilezo.minhalotomania.lite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResultadoUpdateAlarmReceiver extends BroadcastReceiver {
    /**
     * The action of the alarm that LotomaniaUpdateService.onCreate sets.
     */
    public static final String ACTION_REFRESH_RESULTADO_LOTOMANIA_ALARM = "com.brilezo.minhalotomania.lite.service.ACTION_REFRESH_RESULTADO_LOTOMANIA_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Leaving out the "action" extra is what lets onStartCommand pass this intent on to
		// onHandleIntent.
		Intent startIntent = new Intent(context, LotomaniaUpdateService.class);
        context.startService(startIntent);
	}
}
