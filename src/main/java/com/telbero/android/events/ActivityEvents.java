/*
 * Declares one no-argument callback, onReady, with the same shape as ActivityHost.onReady.
 */
package com.telbero.android.events;

public interface ActivityEvents {

	void onReady();
}
