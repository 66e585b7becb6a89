package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer SDK's static calls; the attribution service is not rebuilt. It logs
 * each call. There is no attribution server here, so tracking answers the registered listener
 * with a failure.
 */
public class AppsFlyerLib {
	static final String TAG = "AppsFlyerLib";
	static AppsFlyerConversionListener listener;

	public static void setAppsFlyerKey(String key) {
		Log.d(TAG, "setAppsFlyerKey:" + key);
	}

	public static void setUseHTTPFalback(boolean useHttp) {
		Log.d(TAG, "setUseHTTPFalback:" + useHttp);
	}

	public static void registerConversionListener(Context context, AppsFlyerConversionListener l) {
		Log.d(TAG, "registerConversionListener");
		listener = l;
	}

	public static void sendTracking(Context context) {
		Log.d(TAG, "sendTracking");
		// Answers synchronously inside this call; the real SDK answers later, after contacting its
		// servers.
		if (listener != null) {
			listener.onInstallConversionFailure("no attribution server in this build");
		}
	}
}
