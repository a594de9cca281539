/*
 * Checks that SGStartupPage starts the smartphone or tablet activity according to screen size and
 * then finishes. It also checks that the started activity has the six layout containers, whose ids
 * end in Smartphone or Tablet, and that it installs CrashReporter as the default handler.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.telbero.android.lib.controller.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

	@Test
	public void normalScreenOpensSmartphoneActivity() {
		launch(SGActivitySmartphone.class, "Smartphone");
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenOpensTabletActivity() {
		// With the large size qualifier, the tablet activity and its layout are expected.
		launch(SGActivityTablet.class, "Tablet");
	}

	private void launch(Class<? extends Activity> expected, String layout) {
		// Cleared first, so the final instanceof check proves that this start installed
		// CrashReporter, not an earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertTrue(page.isFinishing());

		// Built from the very intent the startup page sent, so its component and extras carry
		// over.
		Activity activity = Robolectric.buildActivity(expected, started).setup().get();
		for (String view : new String[] {"flMainContent", "flNavigationBar", "flMenuBar", "navigationBarAndContentContainer", "sgSplashScreenContainer", "sgPushOverlayContainer"}) {
			// Example: flMainContent with Tablet looks up flMainContentTablet. getIdentifier gives
			// 0 for an unknown name, findViewById(0) then gives null, and the assertion fails with
			// the view's name as its message.
			assertNotNull(view, activity.findViewById(activity.getResources().getIdentifier(view + layout, "id", activity.getPackageName())));
		}
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
	}
}
