/*
 * Starts SysService with OPENFLAG before each test and checks its reminder. On a time tick with
 * PushDeclaration set, a stored "time" 25 hours old posts notification 0, which opens
 * com.qy.eg.Welcome, and the time is stored again. A stored time 23 hours old posts nothing. A
 * boot broadcast restarts the service without overwriting the stored time.
 */
package com.EvmeNex.YeHuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysServiceTest {

	private Context context;
	private SharedPreferences preferences;
	private NotificationManager notifications;

	@Before
	public void startService() {
		context = RuntimeEnvironment.getApplication();
		preferences = context.getSharedPreferences(Agent.SharedFile, 0);
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildService(SysService.class, new Intent().putExtra(SysService.OPENFLAG, true))
				.create().startCommand(0, 1);
	}

	// Stores the time as if the service had stored it that long ago, then sends the minute's tick.
	private void tickStoredAgo(Duration duration) {
		// commit writes synchronously, so the value the service reads on the tick is already in
		// place.
		preferences.edit().putLong("time", System.currentTimeMillis() - duration.toMillis()).commit();
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Idling runs the service's receiver for the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reminderPostedOnceADayHasPassedWithPushDeclaration() {
		preferences.edit().putBoolean("PushDeclaration", true).commit();
		tickStoredAgo(Duration.ofHours(23));
		assertNull(shadowOf(notifications).getNotification(0));
		tickStoredAgo(Duration.ofHours(25));
		Notification reminder = shadowOf(notifications).getNotification(0);
		assertEquals(context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()), reminder.icon);
		assertEquals("com.qy.eg.Welcome",
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		// A newly stored time less than a second old shows the reminder reset the day count.
		assertTrue(System.currentTimeMillis() - preferences.getLong("time", 0) < 1000);
	}

	@Test
	public void noReminderWithoutPushDeclaration() {
		tickStoredAgo(Duration.ofDays(2));
		assertNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void bootStartsServiceKeepingStoredTime() {
		// Shifting the time back by a second means that a service which overwrote it with the
		// current time would fail the final assertion.
		long stored = preferences.getLong("time", 0) - 1000;
		preferences.edit().putLong("time", stored).commit();
		new SysEventBc().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The service is started from the exact intent that SysEventBc asked for, so its extras,
		// or their absence, are what get tested.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(SysService.class, started).create().startCommand(0, 1);
		assertEquals(stored, preferences.getLong("time", 0));
	}
}
