/*
 * Tests push handling under Robolectric. receive sends a GCM RECEIVE broadcast, lets
 * GcmBroadcastReceiver start the service, then runs GcmIntentService on that intent and checks
 * that the wake lock is held before the service runs and released after. The tests then inspect
 * the shadow NotificationManager for what was posted.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import com.telbero.android.view.SGActivitySmartphone;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects every notification posted in the test's application.
	 */
	private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

	@Test
	public void messageWithIdBecomesNotification() {
		// Extras come as key and value pairs; the telbero extra carries the notification id.
		receive("telbero", "push-1", "title", "Title", "text", "Text");
		assertEquals(1, notifications.size());
		// Looked up by tag push-1 and id "push-1".hashCode(), so the service must post with
		// exactly that tag and id.
		Notification notification = notifications.getNotification("push-1", "push-1".hashCode());
		assertEquals("Title", shadowOf(notification).getContentTitle());
		assertEquals("Text", shadowOf(notification).getContentText());
		// Tapping must open SGActivitySmartphone with the id in the telbero extra, which is the
		// extra that SGActivityMainTest's notification report uses.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());
		assertEquals("push-1", opens.getStringExtra("telbero"));
	}

	@Test
	public void noIdOrSendErrorShowsNone() {
		// A message with no telbero id.
		receive("title", "Title");
		// A message that has an id but whose message_type is send_error, which getMessageType
		// returns as is, so nothing may be posted.
		receive("telbero", "push-2", "message_type", "send_error");
		assertEquals(0, notifications.size());
	}

	// delivers the message as GCM does and runs the service that the receiver starts
	private void receive(String... extras) {
		// The action and category are those of a GCM delivery to this application's package.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2) {
			// extras must have an even length; an odd count throws ArrayIndexOutOfBoundsException
			// at extras[i + 1].
			message.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(message);
		// Broadcasts are delivered on the main looper, so it is idled before the started service
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// onHandleIntent is called directly on the test thread, not through the service's worker.
		Robolectric.setupService(GcmIntentService.class).onHandleIntent(started);
		// Shows that the service completes the wakeful intent even when it posts nothing.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
