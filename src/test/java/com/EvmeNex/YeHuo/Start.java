package com.EvmeNex.YeHuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the host's part of a start under Robolectric. Starts the launcher activity, lets the
 * splash end, starts the activity it asked for, then does what the game's script does: Init, and
 * Billing for each pay code in -Dpay (comma-separated). Prints the QYPay and Unity log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = start(launch);
		Agent agent = (Agent) start(shadowOf(splash).getNextStartedActivity());
		agent.Init("GameManager", "OnPayResult");
		for (String payCode : System.getProperty("pay", "").split(",")) {
			if (!payCode.isEmpty()) {
				agent.Billing(payCode);
				ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
			}
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("QYPay") || item.tag.equals("Unity")) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
