/*
 * Robolectric tests of how the game activity connects its lifecycle to NativeWrapper and to the
 * AppsFlyer, Facebook and billing stubs. Each test builds the activity from the launch intent and
 * drives only the lifecycle steps it needs. It then checks NativeWrapper's static fields or the
 * lines the stubs log under their tags.
 */
package com.zalnero.copra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zalnero.empire_new.EmpireActivity;
import com.zalnero.empire_new.R;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmpireActivityTest {
	private ActivityController<EmpireActivity> controller;
	private EmpireActivity activity;

	@Before
	public void launch() {
		// These statics outlive a test, so they are reset here; otherwise an earlier test's state
		// could satisfy a later assert.
		NativeWrapper._iab = null;
		NativeWrapper._appsflyerEnabled = NativeWrapper._facebookEnabled = false;
		NativeWrapper._appsFlyerInstallConversionData = null;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.zalnero.empire_new");
		controller = Robolectric.buildActivity(EmpireActivity.class, launch);
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void start() {
		controller.setup().pause().stop();
		assertEquals("Empire", activity.getString(R.string.app_name));
		assertSame(activity, NativeWrapper._activity);
		assertTrue(NativeWrapper.isAppsflyerEnabled() && NativeWrapper.isFacebookEnabled());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertNotNull(NativeWrapper.getIab());
	}

	@Test
	public void conversionCallbacksReachNativeWrapper() {
		controller.create();
		// Create alone ends in the stub's sendTracking failure callback, so the activity must
		// already have stored a map with af_status Failure and an af_message.
		assertEquals("Failure", NativeWrapper._appsFlyerInstallConversionData.get("af_status"));
		assertNotNull(NativeWrapper._appsFlyerInstallConversionData.get("af_message"));

		// Reading the stub's static listener by reflection lets the test fire the install and open
		// callbacks by hand.
		AppsFlyerConversionListener listener = ReflectionHelpers.getStaticField(AppsFlyerLib.class, "listener");
		Map<String, String> install = Map.of("af_status", "Non-organic");
		Map<String, String> open = Map.of("link", "empire://open");
		listener.onInstallConversionDataLoaded(install);
		listener.onAppOpenAttribution(open);
		// assertSame is used because the activity must store the map it was given, not a copy.
		assertSame(install, NativeWrapper._appsFlyerInstallConversionData);
		assertSame(open, NativeWrapper._appsFlyerOpenConversionData);
	}

	@Test
	public void facebookEventsFollowResumeAndPauseOnlyWhenEnabled() {
		controller.create().start().resume().pause();
		assertEquals(List.of("activateApp", "deactivateApp"), logs("AppEventsLogger"));
		NativeWrapper.setFacebookEnabled(false);
		// With the switch off, a second resume and pause must log nothing, so the count stays at
		// 2.
		controller.resume().pause();
		assertEquals(2, logs("AppEventsLogger").size());
	}

	@Test
	public void notificationsAreClearedOnCreateResumePauseAndStop() {
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		// A notification is posted before each step, so each stage must clear it by itself; step
		// two runs start and resume together.
		Runnable[] steps = { controller::create, () -> controller.start().resume(), controller::pause, controller::stop };
		for (Runnable step : steps) {
			nm.notify("gcm", 1, new Notification());
			step.run();
			assertEquals(0, shadowOf(nm).size());
		}
	}

	@Test
	public void activityResultGoesToPurchaseHelperWhenThereIsOne() {
		controller.setup();
		Intent request = new Intent("buy");
		activity.startActivityForResult(request, 7);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		NativeWrapper._iab = null;
		activity.startActivityForResult(request, 8);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		// Request 7 arrives while the helper is set and request 8 after it is removed; only 7 may
		// reach handleActivityResult, and 8 must not throw.
		assertEquals(List.of("handleActivityResult:7"), logs("IabHelper"));
	}
}
