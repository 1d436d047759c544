/*
 * Checks the splash activity Welcome. After create it shows a drawable and has started nothing.
 * The activity is started, as com.EvmeNex.YeHuo.Agent, only once at least 2 seconds of uptime have
 * passed, and then Welcome finishes. With the EG_ACTIVITY meta-data removed, it shows a toast
 * naming EG_DIST_ACTIVITY and keeps running.
 */
package com.qy.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void splashFadesInLogoThenStartsEgActivity() {
		ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).create();
		Welcome welcome = controller.get();
		assertNotNull(welcome.imageview.getDrawable());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Uptime is taken before the remaining lifecycle steps, so the difference shows how much
		// clock passed before the next activity was started.
		long shown = SystemClock.uptimeMillis();
		controller.start().resume().visible();
		assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals("com.EvmeNex.YeHuo.Agent", next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void splashWithoutEgActivityShowsToast() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("EG_ACTIVITY");
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Three seconds covers the splash delay, so the toast has already been shown when it is
		// read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("EG_DIST_ACTIVITY"));
		assertFalse(welcome.isFinishing());
	}
}
