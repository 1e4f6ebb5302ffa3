/*
 * Shows a tappable notification that reopens MainActivity, using title and body text from string
 * resources. It runs when the alarm set in MainActivity fires.
 */
package com.draririo.microrace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {
	NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent){
		nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
		
		Log.d("NotificationReceiver", "received intent / showing a notification");
		
		//Intent that opens the app
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// Clear-top with single-top brings an existing MainActivity to the front instead of
		// stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		//Text of the notification
		String title = context.getResources().getString(R.string.notif_short_text);
		String text = context.getResources().getString(R.string.notif_text);
		
		//Notification stuff
		Notification notif = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(contentIntent)
				.build();
		
		// The notification is removed once the user taps it.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		
		//Sending it
		nm.notify(1,notif);
	}
	
}
