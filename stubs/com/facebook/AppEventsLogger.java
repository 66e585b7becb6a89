package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's app events logger; Facebook's analytics service is not contacted. It
 * logs each call.
 */
public class AppEventsLogger {
	static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context) {
		Log.d(TAG, "activateApp");
	}

	public static void deactivateApp(Context context) {
		Log.d(TAG, "deactivateApp");
	}
}
