package com.telbero.android.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app23578.R;
import com.telbero.android.lib.push.PushMessageListener;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Turns GCM data messages that carry a "telbero" id into a tap-to-open notification. Every path
 * ends by releasing the wake lock taken by GcmBroadcastReceiver.
 */
public class GcmIntentService extends IntentService implements PushMessageListener {
	private String tag = getClass().getSimpleName();
	private NotificationManager notificationManager;
	private boolean tabletLayout;
	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	    String messageType = gcm.getMessageType(intent);

	    // Empty extras skip straight to releasing the wake lock.
	    if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
	        /**
	         * Filter messages based on message type. Since it is likely that GCM will
	         * be extended in the future with new message types, just ignore any message types you're
	         * not interested in, or that you don't recognize.
	         **/
	        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	        	Log.e(tag, "PushMessageType : Error");
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	        	// deleted messages are ignored
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	        	// false if layout does not support tablet layout
	        	tabletLayout = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && getResources().getBoolean(R.bool.isTabletApp);

	        	notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	        	
	        	String notificationId = extras.getString("telbero");
	        	
	        	// Without a "telbero" id nothing is shown. Title and text may still be null here.
	        	if(notificationId != null){
	        		String title = extras.getString("title");
		        	String body = extras.getString("text");
		        	
		        	// handover the notificationId to the app
		        	Bundle intentExtras = new Bundle();
		        	intentExtras.putString("telbero", notificationId);
		            
		    		Intent notificationIntent;
		    		
		            // This is the same tablet test SGStartupPage uses, so the notification opens
		            // the same activity type the launcher would.
		            if (tabletLayout){
		            	notificationIntent = new Intent(this, SGActivityTablet.class);
		            } else {
		            	notificationIntent = new Intent(this, SGActivitySmartphone.class);
		            }
		            
		    		notificationIntent.putExtras(intentExtras);
		    		// If the activity is already running, it is reused and gets onNewIntent, where
		    		// SGActivityMain reads the id.
		    		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
		    				                   Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		
		    		// Using the id's hash as request code keeps one PendingIntent per id. Ids with
		    		// equal hashes share one, and UPDATE_CURRENT gives it the newest extras.
		    		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), notificationIntent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
		    		
		    		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		    		.setSmallIcon(R.drawable.telbero_icon)
		    		.setContentTitle(title) 
		    		.setContentText(body)
		    		.setDefaults(NotificationCompat.DEFAULT_ALL)
		    		.setAutoCancel(true);
		    		builder.setContentIntent(pendingIntent);
		    		// Tag and id both come from the notification id, so a repeat message with the
		    		// same id replaces its notification instead of adding another.
		    		notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
		    			    		
	        	} else {
	        		Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
	        	}
	        }
	    }
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
	    GcmBroadcastReceiver.completeWakefulIntent(intent);	
	}
}
