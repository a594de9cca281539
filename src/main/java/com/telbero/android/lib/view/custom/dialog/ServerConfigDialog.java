/*
 * Builds a dialog in code with two text fields and a checkbox, filled from saved preferences or,
 * when none are saved, from the current values in SGActivityAbstract. OK saves both fields, can
 * switch the dialog off through show_server_config_dialog, applies non-empty values to the static
 * fields and then calls onReady on the host. Cancel calls onBackPressRequested instead. The host
 * activity must implement both ActivityHost and BackPressListener, or the cast for the pressed
 * button throws ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.Interface.ActivityHost;
import com.telbero.android.lib.view.SGActivityAbstract;

/** Asks a debug build for the API server URL and app identifier; Cancel asks the activity to go back. */
public class ServerConfigDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final EditText apiServerUrl = new EditText(context);
		// Framework ids let the views be found with findViewById, which is how answerDialog in the
		// tests reaches the URL field.
		apiServerUrl.setId(android.R.id.text1);
		apiServerUrl.setHint("API server URL");
		// A saved URL takes priority; the current static value is used only when the key has never
		// been saved.
		apiServerUrl.setText(preferences.getString("sg_api_server_url", SGActivityAbstract.apiUrl));
		final EditText appIdentifier = new EditText(context);
		appIdentifier.setId(android.R.id.text2);
		appIdentifier.setHint("App identifier");
		appIdentifier.setText(preferences.getString("sg_app_identifier", SGActivityAbstract.appIdentifier));
		final CheckBox dontAskAgain = new CheckBox(context);
		dontAskAgain.setId(android.R.id.checkbox);
		dontAskAgain.setText("Don't ask again");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(apiServerUrl);
		layout.addView(appIdentifier);
		layout.addView(dontAskAgain);

		return new AlertDialog.Builder(context)
			.setTitle("Debug server")
			.setView(layout)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> {
				String url = apiServerUrl.getText().toString();
				String identifier = appIdentifier.getText().toString();
				// The raw text is saved even when empty, but setApiServerUrl ignores empty text.
				// So an empty entry keeps the running URL, and the next dialog opens with an empty
				// field because getString returns the saved "" instead of the default.
				SharedPreferences.Editor editor = preferences.edit().putString("sg_api_server_url", url).putString("sg_app_identifier", identifier);
				if (dontAskAgain.isChecked()) {
					// Only a checked box writes 0. An unchecked box leaves the key untouched, so
					// an earlier 0 stays in place.
					editor.putInt("show_server_config_dialog", 0);
				}
				// apply writes to disk asynchronously, but the in-memory preferences already hold
				// the new values, so later reads see them.
				editor.apply();
				// Applied before onReady so that the reports onReady triggers go to the server
				// just entered.
				setApiServerUrl(context, url);
				setAppIdentifier(identifier);
				((ActivityHost) context).onReady();
			})
			.setNegativeButton(android.R.string.cancel, (dialog, which) -> ((BackPressListener) context).onBackPressRequested())
			.create();
	}

	// Null or empty keeps the current value.
	public static void setApiServerUrl(Context context, String apiServerUrl) {
		// TextUtils.isEmpty only catches null and "", so whitespace such as " " still replaces the
		// URL.
		if (!TextUtils.isEmpty(apiServerUrl)) {
			SGActivityAbstract.apiUrl = apiServerUrl;
		}
	}

	public static void setAppIdentifier(String appIdentifier) {
		// Same rule as for the URL: only a non-empty identifier replaces the static one.
		if (!TextUtils.isEmpty(appIdentifier)) {
			SGActivityAbstract.appIdentifier = appIdentifier;
		}
	}
}
