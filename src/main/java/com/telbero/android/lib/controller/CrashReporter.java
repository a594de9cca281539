/*
 * Turns an uncaught throwable's stack trace into a stacktrace form field, posts it to reportUrl
 * through AppVersionReporter.post on a worker thread, and waits up to ten seconds for that post.
 * It then passes the throwable to the default handler that existed when this instance was built.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Posts an uncaught exception's stack trace, then hands it on to the default handler from before. */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static CrashReporter instance;
	/**
	 * Read once, when the instance is built, so a default handler installed later is not chained.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private String reportUrl;

	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		final StringWriter stackTrace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stackTrace));
		// Android refuses network work on the main thread, so a worker posts and is waited for.
		Thread worker = new Thread(() -> {
			try {
				AppVersionReporter.post(reportUrl, "stacktrace=" + AppVersionReporter.encode(stackTrace.toString()));
			} catch (IOException e) {
				Log.e("CrashReporter", "crash report failed", e);
			}
		});
		worker.start();
		try {
			// The wait is capped at 10000 ms so that a hung server cannot stall the crash. After
			// the cap the previous handler runs while the post may still be in progress.
			worker.join(10000);
		} catch (InterruptedException e) {
			// hand on at once
		}
		// With no previous handler, the throwable goes no further once the report has been
		// attempted.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
