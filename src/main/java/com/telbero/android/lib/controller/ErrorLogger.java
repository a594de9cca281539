/*
 * Keeps one process-wide instance, created on the first getInstance call, which stores the report
 * URL and integer log level passed to its setters.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

/** Keeps where errors are reported and from which log level. Nothing logs through it yet. */
public class ErrorLogger {
	private static ErrorLogger instance;
	private String reportUrl;
	private int logLevel;

	/**
	 * synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ErrorLogger getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorLogger();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
