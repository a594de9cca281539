/*
 * Sends one form-encoded POST for each event to the API server held in SGActivityAbstract.
 * reportVersion and reportNotificationOpened each choose a path and a field name, report builds
 * the body, and post does the HTTP exchange on a new thread. encode and post are package-level, so
 * CrashReporter reuses them for its own reports.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.telbero.android.lib.view.SGActivityAbstract;

/** Reports the app's version and opened push notifications to the API server. */
public class AppVersionReporter {
	private static AppVersionReporter instance;

	/**
	 * The first call creates the shared instance; synchronized stops two concurrent first calls
	 * from creating two.
	 */
	public static synchronized AppVersionReporter getInstance(Context context) {
		if (instance == null) {
			instance = new AppVersionReporter();
		}
		return instance;
	}

	public void reportVersion(String versionName) {
		report("version", "version", versionName);
	}

	public void reportNotificationOpened(String notificationId) {
		report("notification", "notificationId", notificationId);
	}

	// posts the app identifier and one value to <apiUrl><path>, off the main thread
	private void report(String path, final String key, final String value) {
		final String url = SGActivityAbstract.apiUrl + path;
		final String appIdentifier = SGActivityAbstract.appIdentifier;
		new Thread(() -> {
			try {
				// Example: identifier app23578 and version 1.1.5 give
				// appIdentifier=app23578&version=1.1.5. The key is not encoded, so it must already
				// be URL-safe.
				post(url, "appIdentifier=" + encode(appIdentifier) + "&" + key + "=" + encode(value));
			} catch (IOException e) {
				// A failed report is only logged and is never retried.
				Log.e("AppVersionReporter", "report to " + url + " failed", e);
			}
		}).start();
	}

	static String encode(String value) throws IOException {
		// A null value is sent as an empty field rather than as the text null.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	// a form-encoded POST
	static void post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Reading the response code makes the request complete. The code itself is not checked, so
		// an error status from the server does not throw here.
		connection.getResponseCode();
		connection.disconnect();
	}
}
