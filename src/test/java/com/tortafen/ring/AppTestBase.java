package com.tortafen.ring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.tortafen.ring.activity.base.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.RingServer;

/** Starts RingServer on 127.0.0.1 with the sample data (or -Drings.data=FILE) and points the app's online parameter ApiUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Tests look users up on the server by IMEI, which is DEVICE with this prefix.
	 */
	protected static final String DEVICE = "860000000000001";
	protected static final String IMEI = "cailing-" + DEVICE;
	protected RingServer server;
	protected MainActivity main;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which server.port() then reports.
		server = new RingServer(0, new File(System.getProperty("rings.data", "stubs/server/rings.tsv")));
		// This is set before any activity starts, so the app's first requests already reach this
		// server.
		System.setProperty("ApiUrl", "http://127.0.0.1:" + server.port() + "/ring.html");
		// AsyncTask work runs inline on the calling thread, so each task finishes within the call
		// that executes it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// each activity has its own TelephonyManager: give every one the device's id before it is created
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
			}

			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing ApiUrl keeps this test's port from reaching the next test.
		System.clearProperty("ApiUrl");
	}

	/** Runs the main looper's work, a frame's time included (so views are laid out again). */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Runs load with its tasks' work on a background thread, as on a device, waits for that work, then touches the
	 * screen (touch mode lays the list's rows out again) before the main looper hands the tasks' results on.
	 */
	protected static void loadInBackground(Runnable load, ListView list) throws InterruptedException {
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		load.run();
		background.shutdown();
		// The test fails if the background work takes longer than 10 s.
		assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
		// Later tasks run inline again, as the other tests expect.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		list.onTouchModeChanged(true);
	}

	protected MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** The activity of tab i, after MainActivity has shown it. */
	protected Activity showTab(int i, int tabId) {
		main.findViewById(tabId).performClick();
		idle();
		// Tab activities are registered as "tab" + i, so i and tabId must name the same tab.
		return main.getLocalActivityManager().getActivity("tab" + i);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(Activity a, int id) {
		return (T) a.getWindow().getDecorView().findViewById(id);
	}
}
