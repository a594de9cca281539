/*
 * One callback, which the Cancel button of ServerConfigDialog calls on its host activity.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface BackPressListener {

	void onBackPressRequested();
}
