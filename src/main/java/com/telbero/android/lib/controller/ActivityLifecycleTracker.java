/*
 * Listens to lifecycle events for every activity in the application but acts on only one: when the
 * activity it was built for is destroyed, it removes itself from the application's callback list
 * so that it does not outlive that activity. Every other callback is empty.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.ActivityHost;

/** Unregisters itself when its host activity is destroyed. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	/**
	 * Compared by reference with each destroyed activity, so it must be the very activity object;
	 * otherwise the tracker never unregisters.
	 */
	private final ActivityHost host;

	public ActivityLifecycleTracker(ActivityHost host) {
		this.host = host;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Callbacks arrive for all activities, so the destruction of any other activity is
		// ignored.
		if (activity == host) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
