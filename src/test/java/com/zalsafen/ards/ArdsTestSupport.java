/*
 * Gives every test a server started once per class and resets the app's state before each test. It
 * also offers helpers to open screens, find the top screen, click, read texts and wait. Helpers
 * that act on views idle the main looper afterward, so the work they trigger has run before the
 * test looks.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronia.ards.utils.SessionManager;
import com.dorronia.ards.view.ARDSTabMain;
import com.garnera.framework.CloudLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ConferenceServer;

/**
 * Runs the app under Robolectric against the conference server stand-in. AsyncTasks run at once
 * on the calling thread, so a screen's fetch has finished when the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ArdsTestSupport {

	/**
	 * Static, so one server serves all the tests of a class; each test only clears the server's
	 * request log.
	 */
	protected static ConferenceServer server;

	@BeforeClass
	public static void startServer() {
		server = ConferenceServer.start();
	}

	@Before
	public void resetApp() {
		// Set before every test because a test may swap in its own executor, as FutureMeetingsTest
		// does to hold a fetch back.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server.clearRequests();
		// Deleting the download folder removes cached feeds and copied assets, so each test starts
		// as a first launch.
		deleteTree(new File(SessionManager.DownloadDir));
		// Restores the network flag, which a test may have cleared to force reads from the cache.
		SessionManager.hasNetwork = true;
		// Gives the SessionManager singleton this test's application, since Robolectric creates a
		// new one for each test.
		SessionManager.Instance().setAppContext(RuntimeEnvironment.getApplication());
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, giving other threads time to work. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Tries at most 400 rounds of 25 ms, about ten seconds, before the final check fails with
		// the given description.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checks once more after the last sleep, so a condition that became true during the final
		// interval still passes.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** Opens ARDSTabMain as the home screen does, with SELECTED_TAB as given. */
	protected static ARDSTabMain openTab(int selectedTab) {
		Intent intent = new Intent(app(), ARDSTabMain.class).putExtra("SELECTED_TAB", selectedTab);
		// setup runs create, start and resume, and idling then runs whatever those steps posted.
		ARDSTabMain activity = Robolectric.buildActivity(ARDSTabMain.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The screen on top of the current tab's navigation stack. */
	protected static CloudLayout topView(Activity activity) {
		List<CloudLayout> layouts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), CloudLayout.class, layouts);
		// collect adds parents before their children, so scanning from the end picks the last
		// shown CloudLayout in depth-first order.
		for (int i = layouts.size() - 1; i >= 0; i--) {
			if (layouts.get(i).isShown()) {
				return layouts.get(i);
			}
		}
		throw new AssertionError("no screen shown");
	}

	protected static void click(View parent, int id) {
		View view = parent.findViewById(id);
		// Fails with the missing id rather than with a NullPointerException on the click.
		assertTrue("no view " + id, view != null);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Every text shown below the view, in layout order. */
	protected static List<String> texts(View root) {
		List<TextView> views = new ArrayList<>();
		// Buttons and other TextView subclasses are collected as well.
		collect(root, TextView.class, views);
		List<String> result = new ArrayList<>();
		for (TextView view : views) {
			result.add(view.getText().toString());
		}
		return result;
	}

	protected static Intent nextStartedActivity() {
		// Removes and returns the oldest activity start recorded since the last call, or null if
		// there is none.
		return shadowOf(app()).getNextStartedActivity();
	}

	private static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}

	/**
	 * Deletes depth-first, because a folder must be empty before it can be deleted; listFiles is
	 * null for a plain file or a missing path, which ends the recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
