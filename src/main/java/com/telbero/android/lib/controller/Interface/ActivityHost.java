package com.telbero.android.lib.controller.Interface;

/** The activity that hosts the app. */
public interface ActivityHost {

	/** The app is configured and may report to the API server. */
	void onReady();
}
