/*
 * Runs the launch test as a plain program: main hands the class to JUnit, prints each failure's
 * trace and exits with 0 or 1. The single test starts the server and takes ARDSMain through its
 * lifecycle. It pumps the main looper while other work runs, then walks the content view tree and
 * prints one line per view.
 */
package com.zalsafen.ards.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsafen.ards.ARDSMain;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.server.ConferenceServer;

/**
 * Does the host's part under Robolectric: starts the conference server stand-in, launches
 * ARDSMain, lets the splash run its downloads and its timer, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws InterruptedException {
		ConferenceServer.start();
		ARDSMain activity = Robolectric.buildActivity(ARDSMain.class).setup().get();
		// Sleeps 50 ms a hundred times, about five seconds in all, idling the main looper after
		// each sleep so that work posted by other threads gets handled.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Then advances the looper clock by three seconds so that delayed messages, such as the
		// splash timer, come due.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		System.out.println("The screen shows:");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Only ids in the app's own resource range, above 0x7f000000, are looked up by name;
		// framework ids and views without an id print no name.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		System.out.println(line);
		// Children print two spaces deeper, which gives an indented tree in layout order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
