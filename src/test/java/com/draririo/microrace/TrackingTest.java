/*
 * Drives MainActivity against StandInTracker and reads what the app sends from its static reports
 * queue. Before each test the queue is cleared and the server started, and after each test the
 * server is stopped. A successful first report stores "FIRST_INSTALL" = "true" in the
 * "com.surikate" preferences, which stops later launches from reporting again. An install-referrer
 * broadcast adds the referrer to the report.
 */
package com.draririo.microrace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tracking.StandInTracker;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private HttpServer tracker;

	@Before
	public void startTracker() throws Exception {
		// The queue is static, so reports left over from an earlier test would otherwise be read
		// here.
		StandInTracker.reports.clear();
		tracker = StandInTracker.start();
	}

	@After
	public void stopTracker() {
		// Stopping the server frees port 443 so the next test can start it again.
		tracker.stop(0);
	}

	private String firstInstall() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.surikate", Context.MODE_PRIVATE).getString("FIRST_INSTALL", null);
	}

	private String report() throws InterruptedException {
		// Returns null if no report arrives within 10 seconds.
		return StandInTracker.reports.poll(10, TimeUnit.SECONDS);
	}

	private String reportOfReferrer(String referrer) throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		// Idling the main looper delivers the broadcast to its receiver before the report is
		// awaited.
		shadowOf(Looper.getMainLooper()).idle();
		return report();
	}

	@Test
	public void firstLaunchReportsTheInstallOnce() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		String report = report();
		assertTrue(report, report.matches("pkg=com\\.draririo\\.microrace&a_id=.+&d_id=.+&s_nb=.+&v=15&m=.+"));
		// The preference is written some time after the report, so this waits up to 100 × 50 ms =
		// 5 s for it.
		for (int i = 0; i < 100 && firstInstall() == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("true", firstInstall());
		Robolectric.buildActivity(MainActivity.class).setup();
		// A second launch must send nothing within one second.
		assertNull(StandInTracker.reports.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void installReferrerIsReported() throws Exception {
		assertTrue(reportOfReferrer("utm_source=store").endsWith("&referrer=utm_source=store"));
	}

	@Test
	public void emptyReferrerAddsNone() throws Exception {
		assertFalse(reportOfReferrer("").contains("referrer"));
	}

	@Test
	public void withNoTrackerAnsweringNothingIsStoredAndTheNextLaunchReports() throws Exception {
		// With the server down, the first launch's report cannot be delivered.
		tracker.stop(0);
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(1000);
		assertNull(firstInstall());
		// Reassigning the field makes the @After step stop the new server.
		tracker = StandInTracker.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(report());
	}
}
