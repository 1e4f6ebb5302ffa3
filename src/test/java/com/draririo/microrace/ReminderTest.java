/*
 * Checks the return-to-game reminder through Robolectric's alarm and notification shadows. Pausing
 * MainActivity schedules a wake-up alarm about five days ahead whose PendingIntent targets
 * NotificationReceiver, and resuming cancels it. Firing that alarm's PendingIntent posts
 * notification 1, which carries the app's strings and icon and opens MainActivity when tapped.
 */
package com.draririo.microrace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so each test reads the alarm shadow of the
	 * application it runs with.
	 */
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void leavingTheGameSetsTheReminderAndComingBackCancelsIt() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		// The time is taken after setup and before pause, so the expected trigger time is only
		// accurate to within the 1000 ms tolerance below.
		long now = System.currentTimeMillis();
		game.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 5 days is 5 × 24 × 3600 × 1000 = 432,000,000 ms after the pause.
		assertEquals(now + 5 * 24 * 3600 * 1000L, alarm.getTriggerAtMs(), 1000);
		assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		game.resume();
		// After resume, no alarm is left scheduled.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void reminderPostsTheNotificationThatOpensTheGame() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		alarms.getNextScheduledAlarm().operation.send();
		// The broadcast is queued on the main looper; idling it runs the receiver before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(app.getString(R.string.notif_short_text), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.notif_text), shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.icon);
		// The notification must carry the auto-cancel flag so a tap dismisses it.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		ShadowPendingIntent tap = shadowOf(notification.contentIntent);
		assertTrue(tap.isActivityIntent());
		assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
	}
}
