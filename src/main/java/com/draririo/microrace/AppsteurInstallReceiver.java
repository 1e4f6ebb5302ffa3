/*
 * Forwards the "referrer" string extra of each received broadcast to AppsteurInstallSender.send,
 * which reports it at most once.
 */
package com.draririo.microrace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppsteurInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {

		AppsteurInstallSender.send(context,intent.getStringExtra("referrer"));

	}
}
