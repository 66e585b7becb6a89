/*
 * Holds process-wide static state that the native side reads: the current activity, its purchase
 * helper, two feature switches and the latest AppsFlyer conversion maps. Each setter only replaces
 * its field, so the last call wins, and the maps are kept by reference, which the activity test
 * checks with assertSame.
 */
package com.zalnero.copra;

import android.app.Activity;

import com.zalnero.copra.iab.IabHelper;

import java.util.Map;

/**
 * Bridge between the Java side and the game's native side. The native side reads the static
 * fields below.
 */
public class NativeWrapper {
	static Activity _activity;
	static IabHelper _iab;
	static boolean _appsflyerEnabled = false;
	static boolean _facebookEnabled = false;
	static Map<String, String> _appsFlyerInstallConversionData;
	static Map<String, String> _appsFlyerOpenConversionData;

	/**
	 * Also creates the purchase helper for this activity.
	 */
	public static void setActivity(Activity activity) {
		_activity = activity;
		// Each call builds a new helper for the given activity and replaces any earlier one, so
		// getIab gives null until this has run.
		_iab = new IabHelper(activity);
	}

	public static IabHelper getIab() {
		return _iab;
	}

	public static void setAppsflyerEnabled(boolean enabled) {
		_appsflyerEnabled = enabled;
	}

	public static boolean isAppsflyerEnabled() {
		return _appsflyerEnabled;
	}

	public static void setFacebookEnabled(boolean enabled) {
		_facebookEnabled = enabled;
	}

	public static boolean isFacebookEnabled() {
		return _facebookEnabled;
	}

	public static void setAppsFlyerInstallConversionData(Map<String, String> data) {
		_appsFlyerInstallConversionData = data;
	}

	public static void setAppsFlyerOpenConversionData(Map<String, String> data) {
		_appsFlyerOpenConversionData = data;
	}
}
