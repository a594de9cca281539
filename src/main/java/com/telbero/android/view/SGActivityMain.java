/*
 * Shared base for the phone and tablet host activities. onCreate configures error logging, derives
 * the tablet flag and app settings from resources, hands them to initializeApp and, outside debug
 * mode, installs a crash reporter, all before the base class's onCreate runs. checkPushMessage and
 * onNewIntent report a notification tap once per distinct "telbero" id. reportAppVersion lazily
 * obtains the version reporter that checkPushMessage also uses.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app23578.R;
import com.telbero.android.events.ActivityEvents;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.AppVersionReporter;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.BackPressListener;

public class SGActivityMain extends SGActivityAbstract implements ActivityEvents, BackPressListener {
		
	/**
	 * Static, so it outlives any one activity instance: if a phone host already reported id "a", a
	 * new instance opened with "a" reports nothing.
	 */
	private static String lastNotificationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Logger setup comes first, before initializeApp and super.onCreate.
		this.errorLogger = ErrorLogger.getInstance(this);
		this.errorLogger.setReportUrl("https://api.vendor.example/applog/error");
		this.errorLogger.setLogLevel(Log.ERROR);
		
	
		// Tablet only if the masked screen size class is LARGE or above, the API level is at least
		// 11 and the isTabletApp resource is true; a large screen on API 10 gets false.
		boolean tablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB) && getResources().getBoolean(R.bool.isTabletApp);
		boolean debug = getResources().getBoolean(R.bool.debug);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiurl = getResources().getString(R.string.apiUrl);
		this.initializeApp("testTesttest", SGClientContentProvider.getProviderAuthority(), "1.1.5", debug, tablet, appIdentifier, apiurl);
		if(!isDebugMode()){
			crashHandler = CrashReporter.getInstance(this);
			((CrashReporter) crashHandler).setReportUrl("https://api.vendor.example/applog/crash");
			// Replaces the process-wide default handler, so uncaught exceptions on every thread
			// reach the crash reporter.
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * Returns true only for a "telbero" id that differs from the last one handled, so re-reading
	 * the same intent, for example after rotation, reports it once.
	 */
	protected final boolean checkPushMessage(){
		boolean openedByNotification = false;
			
		// Reads the current intent, which onNewIntent replaces before calling here.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			String notificationId = extras.getString("telbero");
			if(notificationId != null){
				if (lastNotificationId != null && notificationId.equals(lastNotificationId)) {
					// notification was already opened, nothing to do
				} else {
					if(isDebugMode()){
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: "+notificationId, Toast.LENGTH_LONG).show();
					}
					lastNotificationId = notificationId;
				
					appVersionReporter.reportNotificationOpened(notificationId);
					openedByNotification = true;
				}
			} else {
				Log.w(tag, "checkPushMessage => no notification found with id: "+ notificationId);
			}
		}
		return openedByNotification;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	
	protected final void reportAppVersion() {
		String versionName = null;
		try {
			 // If the lookup fails, versionName stays null and the null is still reported.
			 versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    
	    // Created on first use; checkPushMessage relies on this field too.
	    if (appVersionReporter == null) {
			appVersionReporter = AppVersionReporter.getInstance(this);
		}
	    
	    if (appVersionReporter != null) {
	    	appVersionReporter.reportVersion(versionName);
		}
	}



	
	@Override
	public final void onReady() {
		this.reportAppVersion();
	}

	@Override
	public final void onBackPressRequested() {
		onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the launch intent and checkPushMessage
		// would read its old extras.
		setIntent(intent);
		this.checkPushMessage();
	}
}
