package com.draririo.microrace;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tracking.StandInTracker;

// The README's start: MainActivity launched in Robolectric (create, start, resume) with the stand-in tracker up.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		HttpServer tracker = StandInTracker.start();
		Robolectric.buildActivity(MainActivity.class).create().start().resume();
		System.out.println("MainActivity resumed");
		StandInTracker.reports.poll(10, TimeUnit.SECONDS);
		tracker.stop(0);
	}
}
