/*
 * Robolectric tests of push handling. Each push is a RECEIVE intent whose string extras msg, tag,
 * sound and message_type steer the service. A push is either broadcast through the receiver or
 * handed straight to onHandleIntent. Results are read from the shadow NotificationManager, where
 * each notification is keyed by its tag extra and id 1, and from the latest shadow wake lock.
 */
package com.zalnero.copra.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalnero.empire_new.EmpireActivity;
import com.zalnero.empire_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);

	/**
	 * Takes alternating keys and values; an odd count makes extras[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Intent push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static void handle(Intent intent) {
		// Calling onHandleIntent directly runs the handler on this thread, so its notification is
		// visible as soon as this returns.
		Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private String text(String tag, String key) {
		return shadowOf(nm).getNotification(tag, 1).extras.getCharSequence(key).toString();
	}

	@Test
	public void pushBroadcastPostsNotification() {
		app.sendBroadcast(push("msg", "Attack!", "tag", "war", "sound", "warning"));
		// Delivery happens on the main looper, so the looper must be idled before the receiver has
		// started the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		handle(started);
		// Only handling the intent releases the lock that startWakefulService took, which shows
		// the service calls completeWakefulIntent.
		assertFalse(lock.isHeld());

		assertEquals(1, shadowOf(nm).size());
		assertEquals("Empire", text("war", Notification.EXTRA_TITLE));
		assertEquals("Attack!", text("war", Notification.EXTRA_TEXT));
		assertEquals("Attack!", text("war", Notification.EXTRA_BIG_TEXT));
		Notification n = shadowOf(nm).getNotification("war", GcmIntentService.NOTIFICATION_ID);
		assertEquals(Uri.parse("android.resource://com.zalnero.empire_new/" + R.raw.warning), n.sound);
		assertEquals(EmpireActivity.class.getName(),
			shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void soundPicksClipAndTagPicksSlot() {
		// Sound 1 gives the warning clip, yield gives the yield clip, and an unknown name such as
		// bell gives no sound. Each case uses its own tag, so three notifications remain.
		Object[][] cases = { { "1", R.raw.warning }, { "yield", R.raw.yield }, { "bell", null } };
		for (Object[] c : cases) {
			handle(push("msg", "m", "tag", (String) c[0], "sound", (String) c[0]));
			Uri expected = c[1] == null ? null : Uri.parse("android.resource://com.zalnero.empire_new/" + c[1]);
			assertEquals(expected, shadowOf(nm).getNotification((String) c[0], 1).sound);
		}
		// Tag 1 again replaces that slot's notification, so the count stays at 3 and its text
		// becomes again.
		handle(push("msg", "again", "tag", "1"));
		assertEquals(3, shadowOf(nm).size());
		assertEquals("again", text("1", Notification.EXTRA_TEXT));
	}

	@Test
	public void sendErrorDeletedAndEmptyMessagesPostNothing() {
		handle(push("msg", "m", "message_type", GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR));
		handle(push("msg", "m", "message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED));
		handle(push("msg", ""));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void messageWakesTheScreenWhenItIsOff() {
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		handle(push("msg", "m"));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Only the ACQUIRE_CAUSES_WAKEUP bit is checked, read from the lock's mFlags field,
		// because the screen was reported off.
		int flags = ReflectionHelpers.getField(lock, "mFlags");
		assertEquals(PowerManager.ACQUIRE_CAUSES_WAKEUP, flags & PowerManager.ACQUIRE_CAUSES_WAKEUP);
	}

	@Test
	public void getBundleStringGivesValueOrDefault() {
		Bundle b = new Bundle();
		b.putString("k", "v");
		assertEquals("v", GcmIntentService.getBundleString(b, "k", "d"));
		assertEquals("d", GcmIntentService.getBundleString(b, "absent", "d"));
	}
}
