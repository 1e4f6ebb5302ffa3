package com.draririo.microrace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppsteurInstallReceiver extends BroadcastReceiver {
	private String referrer;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		referrer=intent.getStringExtra("referrer");

		AppsteurInstallSender.send(context,referrer);

	}
}
