/*
 * Redirects each received GCM intent to GcmIntentService under a wake lock and marks the broadcast
 * result as handled.
 */
package com.telbero.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Hands GCM messages to GcmIntentService under a wake lock, which the service releases. */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass changes the incoming intent itself, so the service gets all its extras. The
		// device stays awake until the service completes this wakeful intent.
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
		// RESULT_OK tells the ordered broadcast that the message was handled.
		setResultCode(Activity.RESULT_OK);
	}
}
