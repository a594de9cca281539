/*
 * Runs a local HTTP server on port 8080 that records each request as its path, a space and the
 * URL-decoded body, and uses that queue to check what SGActivitySmartphone reports on start, on
 * opened notifications and on a crash. DebugSmartphone forces the debug flag so that the server
 * dialog appears, and answerDialog fills it in and clicks a button. The server and queue are
 * static and shared by all tests, so a request one test leaves unread would be read by the next.
 */
package com.telbero.android.view;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.telbero.android.app23578.R;
import com.telbero.android.lib.controller.CrashReporter;

// The reports reach a server of the test's own on R.string.apiUrl's port.
@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {
	/**
	 * The record of a start report: path /version, a space, then the decoded form body.
	 */
	private static final String VERSION = "/version appIdentifier=app23578&version=1.1.5";
	/**
	 * Filled on the server's threads and drained by the test thread, so a blocking queue is used.
	 */
	private static final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The port must be the one in R.string.apiUrl and must be free; any other listener on
		// 8080, such as ApiServer, makes create throw.
		server = HttpServer.create(new InetSocketAddress(8080), 0);
		server.createContext("/", exchange -> {
			// Example: a POST of appIdentifier=app23578&version=1.1.5 to /version is recorded
			// exactly as VERSION.
			requests.add(exchange.getRequestURI() + " " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
			// -1 means no response body; the reporters only read the status code.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String nextRequest() throws Exception {
		// Returns null when nothing arrives within 5 seconds, so the assertion fails instead of
		// the test hanging.
		return requests.poll(5, SECONDS);
	}

	@Test
	public void startReportsVersion() throws Exception {
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		assertEquals(VERSION, nextRequest());
	}

	@Test
	public void notificationIdReportedOnce() throws Exception {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, opened("id-1")).setup();
		// Compared as sets because the two reports come from separate threads and may arrive in
		// either order.
		assertEquals(Set.of(VERSION, "/notification appIdentifier=app23578&notificationId=id-1"), Set.of(nextRequest(), nextRequest()));
		// Delivering the same notification id again must not send a second report.
		controller.newIntent(opened("id-1"));
		// poll returns null if nothing arrives within one second.
		assertNull(requests.poll(1, SECONDS));
		// A different id must be reported.
		controller.newIntent(opened("id-2"));
		assertEquals("/notification appIdentifier=app23578&notificationId=id-2", nextRequest());
	}

	private static Intent opened(String notificationId) {
		return new Intent().putExtra("telbero", notificationId);
	}

	@Test
	public void crashReportPostsTraceAndHandsOn() throws Exception {
		// The singleton is cleared by reflection so that the next getInstance builds a new
		// CrashReporter, whose previousHandler is captured only after the recording handler below
		// is installed.
		Field instance = CrashReporter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Throwable[] handedOn = new Throwable[1];
		// Records the throwable instead of ending the process, so the hand-on can be checked.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
		// Starting the activity installs the new CrashReporter as the default handler, which the
		// cast below relies on.
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		// Takes the start report off the queue, so the next request read is the crash report.
		assertEquals(VERSION, nextRequest());

		CrashReporter crashReporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
		// The crash report goes to its own /crash path on the same server.
		crashReporter.setReportUrl("http://localhost:8080/crash");
		RuntimeException crash = new RuntimeException("crash-1");
		// Called directly on the test thread; it blocks for up to ten seconds on the post before
		// handing on.
		crashReporter.uncaughtException(Thread.currentThread(), crash);
		// The body is stacktrace= followed by the printStackTrace output, whose first line is the
		// exception class and its message.
		assertTrue(nextRequest().startsWith("/crash stacktrace=java.lang.RuntimeException: crash-1"));
		assertSame(crash, handedOn[0]);
	}

	// a debug build: R.bool.debug reads true
	public static class DebugSmartphone extends SGActivitySmartphone {
		@Override
		public Resources getResources() {
			Resources resources = super.getResources();
			// Each call wraps the real resources again with the same assets, metrics and
			// configuration, so only getBoolean behaves differently.
			return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
				@Override
				public boolean getBoolean(int id) {
					// R.bool.debug always reads true; any other boolean keeps its real value.
					return id == R.bool.debug || super.getBoolean(id);
				}
			};
		}
	}

	// the entered server is saved, applied and reported to, and applied again on a recreated start
	@Test
	public void debugStartAsksForServer() throws Exception {
		// A debug start shows the dialog first; the version report comes only after OK.
		ActivityController<DebugSmartphone> controller = Robolectric.buildActivity(DebugSmartphone.class).setup();
		// The URL ends in a slash because the reporter appends the path directly, which gives
		// /debug/version.
		answerDialog("http://localhost:8080/debug/", AlertDialog.BUTTON_POSITIVE);
		assertEquals("/debug" + VERSION, nextRequest());
		assertEquals("http://localhost:8080/debug/", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("sg_api_server_url", null));
		// No dialog is answered after recreate, yet the report must still go to the /debug URL.
		controller.recreate();
		assertEquals("/debug" + VERSION, nextRequest());
	}

	@Test
	public void debugEmptyServerKeepsCurrent() throws Exception {
		// the default crash handler stays in debug mode
		Thread.setDefaultUncaughtExceptionHandler(null);
		Robolectric.buildActivity(DebugSmartphone.class).setup();
		// A debug start leaves the default handler as it was, so the null set above remains.
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
		// Empty text keeps the build's URL, so the report goes to the plain /version path.
		answerDialog("", AlertDialog.BUTTON_POSITIVE);
		assertEquals(VERSION, nextRequest());
	}

	@Test
	public void debugCancelGoesBack() {
		DebugSmartphone activity = Robolectric.buildActivity(DebugSmartphone.class).setup().get();
		// Cancel calls onBackPressRequested, which must finish the activity.
		answerDialog("", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	private static void answerDialog(String apiServerUrl, int button) {
		// The latest alert dialog shown; only the URL field is filled, and the identifier keeps
		// its prefilled value.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(android.R.id.text1)).setText(apiServerUrl);
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
