package com.obdedex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedex.app.activity.MainActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.net.RequestSender;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What every job test shares: each test runs as one process of the app, and the helpers that drive its screens. */
public abstract class JobsTest {

	/** Each test is a new process: no request clients (nor their locks) shared with an earlier test's threads. */
	@Before
	public void startProcess() {
		// The client singletons are cleared so the next getInstance call in this test builds new
		// ones, with no sockets or locks held by an earlier test's threads.
		ReflectionHelpers.setStaticField(TcpRequestClient.class, "instance", null);
		ReflectionHelpers.setStaticField(RequestSender.class, "instance", null);
	}

	/** The process ends with the test: stop the services its screens started, as the app's exit does. */
	@After
	public void endProcess() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.loggedIn = false;
		app.releaseResources();
		app.getMessageDispatcher().clear();
		if (MainActivity.current != null)
			MainActivity.current.releaseServices();
	}

	/** Idles the main looper (the clock moves 20 ms a step) while real time passes, until done. */
	static void waitFor(BooleanSupplier done) {
		// The limit is 30 s of real time, not looper time. On timeout the message carries the
		// latest toast, which is usually the app's own account of what went wrong.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			// Idling runs the work posted to the main thread, and sleeping gives the background
			// request threads real time to answer. Both are needed, since replies come from real
			// sockets but are handled on the looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes an unchecked exception, so the tests need no throws clause.
				throw new IllegalStateException(e);
			}
		}
	}

	static String text(Activity a, int id) {
		// Fails with a ClassCastException if the view is not a TextView, and with a
		// NullPointerException if the id is not in the activity's layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static boolean toasted(String s) {
		// Only the latest toast counts. A matching toast hidden by a later one does not, so tests
		// reset the shadow before waiting on a text that was already shown.
		return s.equals(ShadowToast.getTextOfLatestToast());
	}
}
