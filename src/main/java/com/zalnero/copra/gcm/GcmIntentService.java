package com.zalnero.copra.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalnero.empire_new.EmpireActivity;
import com.zalnero.empire_new.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles GCM intents handed over by GcmBroadcastReceiver, one at a time on the IntentService
 * worker thread.
 */
public class GcmIntentService extends IntentService {
	public static final String TAG = "cocos2d-x java GcmIntentService";
    public static final int NOTIFICATION_ID = 1;
    
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "GcmIntentService.handleIntent");

		// Exceptions are logged and swallowed so one bad message does not crash the service.
		try {
			doHandleIntent(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "GcmIntentService.handleIntent", e);
		}
    }
    
    protected void doHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
		Log.d(TAG, "extras:" + extras.toString() + "," + extras.isEmpty());
        
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
		Log.d(TAG, "messageType:" + messageType);

        // A bundle with no extras is not filtered at all and goes straight to releasing the wake
        // lock.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM will be
             * extended in the future with new message types, just ignore any message types you're
             * not interested in, or that you don't recognize.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // ignored
            } 
            else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
                // ignored
            } 
            // If it's a regular GCM message, do some work.
            else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	/*
                 * Post notification of received message.
                 */
                sendNotification(getBundleString(extras, "msg", ""), 
                	getBundleString(extras, "tag", ""),
                	getBundleString(extras, "sound", ""));
                
                Log.d(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    /**
     * Returns default_ when the key is absent or its value is null.
     */
    public static final String getBundleString(Bundle b, String key, String default_) {
    	String s = b.getString(key);
    	if (s == null) {
    		s = default_;
    	}
    	return s;
    }
    
    // Put the message into a notification and post it.
    private void sendNotification(String msg, String tag, String sound) {
		Log.d(TAG, "sendNotification:" + msg + "," + tag + "," + sound);
    	
    	// An empty message posts nothing and leaves the screen as it is.
    	if (msg == null || msg.length() == 0) {
    		return;
    	}

		mNotificationManager = (NotificationManager)
			this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping the notification opens EmpireActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
			new Intent(this, EmpireActivity.class), 0);

		NotificationCompat.Builder mBuilder =
			new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(getResources().getString(R.string.app_name))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
			.setContentText(msg);
		
		// setup sound
		if (sound.length() > 0) {
			// -1 means no match. "1" and "warning" both pick the warning clip, and any other value
			// keeps the default sound.
			int res = -1;
			if (sound.equals("1") || sound.equals("warning")) {
				res = R.raw.warning;
			}
			else if (sound.equals("yield")) {
				res = R.raw.yield;
			}
			
			if (res != -1) {
				// Points at a raw resource by its numeric id under this package name.
				Uri soundUrl = Uri.parse("android.resource://com.zalnero.empire_new/" + res);
				Log.d(TAG, "notification sound: " + soundUrl);
				mBuilder.setSound(soundUrl);
			}
		}
				 
		mBuilder.setContentIntent(contentIntent);
		// A new message with the same tag replaces the earlier one, because the id is fixed.
		// Different tags stack.
		mNotificationManager.notify(tag, NOTIFICATION_ID, mBuilder.build());
		
		wakeUpScreen();
    }
    
    private void wakeUpScreen() {
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final boolean isScreenOn = pm.isScreenOn();
        
        // Only wakes the screen when it is off.
        if (!isScreenOn) {
			PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE,
				"GcmIntentService"
			);
		  
			// The timeout releases the lock by itself after 5000 ms.
			wl.acquire(5 * 1000); // wake up the screen
		  
		  	// This holds the worker thread for the same 5 seconds, so the next queued intent
		  	// waits.
		  	try {
		  		// wait 5 seconds
		  		Thread.sleep(5000);
		  	}
		  	catch (InterruptedException ie) {
			  	wl.release();
		  	}
        }
    }
}
