/*
 * Starts the install report when created, and keeps a one-shot alarm only while paused. onPause
 * schedules a broadcast to NotificationReceiver five days ahead, and onResume cancels it, so the
 * notification appears only if the app stays unused that long.
 */
package com.draririo.microrace;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prime31.UnityPlayerNativeActivity;

public class MainActivity extends UnityPlayerNativeActivity {
	Fragment f;
	NotificationManager nm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No referrer is known here; once a report has succeeded this starts no thread.
		AppsteurInstallSender.send(getApplicationContext(),null);
	}
	
	private void setTimer(){
		Log.d("MainActivity", "setTimer");
		Intent alarmIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
		// Request code 1 and an equal intent let cancelTimer look up this same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
		 
		AlarmManager alarmManager = (AlarmManager)getSystemService(Service.ALARM_SERVICE);
		// 5 × 86,400,000 ms = 432,000,000 ms after the pause; RTC_WAKEUP wakes the device to
		// deliver it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 5, pendingIntent);
	}
	
	private void cancelTimer(){
		Log.d("MainActivity", "cancelTimer");
			AlarmManager am = (AlarmManager)getSystemService(Service.ALARM_SERVICE);
			Intent alarmIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            am.cancel(pendingIntent);
            // Cancelling the PendingIntent also discards the one getBroadcast creates when no
            // alarm was pending.
            pendingIntent.cancel();
	}
	
	@Override
    public void onResume(){
		super.onResume();
		
		cancelTimer();
		
	}
	
	@Override
    public void onPause(){
		super.onPause();
		
		setTimer();
	}

}
