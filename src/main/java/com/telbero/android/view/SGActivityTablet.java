/*
 * Tablet host activity, mirroring the phone host step for step but inflating the tablet layout and
 * binding its tablet-specific view ids. It checks for a notification launch and registers a
 * lifecycle tracker. It then handles the debug server dialog or the stored settings before
 * reporting the app version.
 */
package com.telbero.android.view;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app23578.R;
import com.telbero.android.lib.controller.Interface.ActivityHost;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public class SGActivityTablet extends SGActivityMain implements ActivityHost {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calling the base onCreate first means initializeApp has already run when the views are
		// bound.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_tablet_main_layout);
		this.mainContentLayout = (FrameLayout) findViewById(R.id.flMainContentTablet);
		this.navigationBarLayout = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
		this.menuBarLayout = (FrameLayout) findViewById(R.id.flMenuBarTablet);
		this.navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
		
		//set the splash screen and push overlay container
		this.splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
		this.pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

		// Runs after the views are bound and before the debug branch, so a notification launch is
		// reported even when the dialog path returns early.
		checkPushMessage();
		
		//manage plugin lifecycle events
		Application application = getApplication();
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
		
		// show a alert dialog to enter the debug server url.
		if (isDebugMode()){
			if (getIntPreference("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				ServerConfigDialog serverConfigDialog = new ServerConfigDialog();
				serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
				return;
			} else {
				// Reached when the dialog is turned off or the activity is recreated; applies the
				// server URL and app identifier saved in preferences.
				ServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
				ServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
			}
		}
		reportAppVersion();
	}
}
