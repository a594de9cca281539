/*
 * Keeps the API URL, app identifier and debug flag in static fields. initializeApp sets them,
 * AppVersionReporter reads them, and ServerConfigDialog may overwrite them, so every activity in
 * the process sees the last values written. Because reports read apiUrl and appIdentifier at the
 * moment they are made, these must be set before any report. onCreate takes the shared reporter,
 * and the preference helpers read the default SharedPreferences.
 */
package com.telbero.android.lib.view;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.AppVersionReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the app's main activities: keeps the app's configuration for the process and reads the
 * app's preferences.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	// what the reports use; ServerConfigDialog may replace them
	public static String apiUrl, appIdentifier;
	/**
	 * Static, so isDebugMode gives the same answer for every instance; it stays false until
	 * initializeApp runs.
	 */
	private static boolean debug;

	/**
	 * Evaluated for each instance, so a subclass gets its own simple name, for example
	 * SGActivitySmartphone.
	 */
	protected String tag = getClass().getSimpleName();
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected ErrorLogger errorLogger;
	protected AppVersionReporter appVersionReporter;
	protected FrameLayout mainContentLayout, navigationBarLayout, menuBarLayout;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	public static boolean isSdkAtLeast(int sdkInt) {
		// Example: isSdkAtLeast(21) is true on API level 21 and above.
		return Build.VERSION.SDK_INT >= sdkInt;
	}

	/**
	 * Overwrites the static values, including any that ServerConfigDialog applied, so calling it
	 * after the dialog has run undoes the server chosen there.
	 */
	protected void initializeApp(String appName, String providerAuthority, String appVersion, boolean debugMode, boolean tablet, String appIdentifier, String apiUrl) {
		debug = debugMode;
		SGActivityAbstract.appIdentifier = appIdentifier;
		SGActivityAbstract.apiUrl = apiUrl;
	}

	protected boolean isDebugMode() {
		return debug;
	}

	protected int getIntPreference(String key, int defaultValue) {
		// Returns defaultValue when the key is unset. If the key holds a value of another type,
		// getInt throws ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
	}

	// null when unset
	protected String getStringPreference(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reporter is shared by every activity, so this only takes a reference to the existing
		// instance.
		appVersionReporter = AppVersionReporter.getInstance(this);
	}
}
