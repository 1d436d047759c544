/*
 * Drives the Agent activity under Robolectric and checks how pay codes, exit dialogs, stored flags
 * and lifecycle calls behave, judged by the log lines that the billing, Unity and statistics
 * classes write under their tags. Tests that pick the GameJd agent or the upload switch change the
 * application meta-data before start. Most tests go through start, which runs the activity to
 * resumed and drains the main looper.
 */
package com.EvmeNex.YeHuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.qy.py.QYExitCallback;
import com.qy.py.QYPay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

	/**
	 * The pay and music flags are static, so they are put back after each test; otherwise a test
	 * that sets paid would turn a later test's failure cases into successes.
	 */
	@After
	public void resetStandIns() {
		EgamePay.paid = false;
		GameInterface.paid = false;
		GameInterface.musicEnabled = true;
	}

	/**
	 * Returns the package's mutable meta-data Bundle; the tests that switch agents rely on puts
	 * made here reaching QYPayTool.getMetaData, so they must be made before start.
	 */
	private static Bundle metaData() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
	}

	private static ActivityController<Agent> start() {
		ActivityController<Agent> controller = Robolectric.buildActivity(Agent.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Idles 800 ms so that posted billing work runs, then returns the newest Unity line. With no
	 * Unity line, size() - 1 is -1 and get throws, which fails the test.
	 */
	private static String bill(Agent agent, String payCode) {
		agent.Billing(payCode);
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		List<String> received = logs("Unity");
		return received.get(received.size() - 1);
	}

	/**
	 * Idling after the click lets anything the button's listener posted run before the next
	 * assertion.
	 */
	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Appends in call order, so "cancelconfirm" shows one cancel followed by one confirm.
	 */
	private static class ExitRecorder implements QYExitCallback {
		String said = "";

		public void exitConfirm() {
			said += "confirm";
		}

		public void exitCancel() {
			said += "cancel";
		}
	}

	@Test
	public void startInitialisesAgentAndStoresFlagsAfterThreeSeconds() {
		Agent agent = start().get();
		assertEquals(1, agent.isMusicOn());
		Intent service = shadowOf(agent).getNextStartedService();
		assertEquals(SysService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra(SysService.OPENFLAG, false));
		assertFalse(agent.getSharedPreferences(Agent.SharedFile, 0).contains("PushDeclaration"));
		assertFalse(agent.getSpecificFunction(3));

		// Three seconds of looper time run the delayed step that stores PushDeclaration. Only
		// after that does getSpecificFunction(3) answer true, while 1 and 2 stay false.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(agent.getSharedPreferences(Agent.SharedFile, 0).contains("PushDeclaration"));
		assertFalse(agent.getSpecificFunction(1));
		assertFalse(agent.getSpecificFunction(2));
		assertTrue(agent.getSpecificFunction(3));
	}

	@Test
	public void egBillingReportsPaidUnpaidAndUnknownCodes() {
		Agent agent = start().get();
		agent.Init("Shop", "OnPay");
		EgamePay.paid = true;
		assertEquals("Shop.OnPay(SUCCESS;0;1)", bill(agent, "1"));
		assertTrue(logs("QYPay").contains("op:billing type=EGPayment payCode=1 price=2 success=true"));
		EgamePay.paid = false;
		assertEquals("Shop.OnPay(FAILED;2;2)", bill(agent, "2"));
		assertTrue(logs("QYPay").contains("op:billing type=EGPayment payCode=2#1 price=4 success=false"));
		// Code 99 has no entry in the code table, so it gets result 1 and no billing log line.
		assertEquals("Shop.OnPay(FAILED;1;99)", bill(agent, "99"));
		assertFalse(logs("QYPay").toString().contains("payCode=99#"));
	}

	@Test
	public void gameJdBillingGoesThroughGameInterfaceAfterPPTool() {
		// With QY_JD_CHANGE set, each billing of a known code is preceded by one PPTool line. The
		// count goes 1 after code 1, 2 after code 3, and stays 2 after the unknown code 99.
		metaData().putString("QY_AGENT", "com.qy.gamejd.QYPayAgentGameJd");
		metaData().putBoolean("QY_JD_CHANGE", true);
		Agent agent = start().get();
		agent.Init("Shop", "OnPay");
		GameInterface.paid = true;
		assertEquals("Shop.OnPay(SUCCESS;0;1)", bill(agent, "1"));
		assertTrue(logs("QYPay").contains("op:billing type=JDPayment payCode=1 price=2 success=true"));
		assertEquals(1, logs("PPTool").size());
		GameInterface.paid = false;
		assertEquals("Shop.OnPay(FAILED;2;3)", bill(agent, "3"));
		// The reason after # is the object that GameInterface.doBilling hands back for an unpaid
		// bill.
		assertTrue(logs("QYPay").contains("op:billing type=JDPayment payCode=3#unpaid price=6 success=false"));
		assertEquals("Shop.OnPay(FAILED;1;99)", bill(agent, "99"));
		assertEquals(2, logs("PPTool").size());
	}

	@Test
	public void exitConfirmKillsProcessAfterDelay() throws InterruptedException {
		Agent agent = start().get();
		agent.Exit();
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The kill is not immediate after the click, so the loop waits in real time for it, up to
		// 50 polls of 100 ms.
		for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
			Thread.sleep(100);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void plainExitDialogReachesConfirmAndCancel() {
		// Both agents are tried without QY_UPLOAD, and agentName is used as the assertion message
		// so a failure names the agent.
		for (String agentName : new String[] {"com.qy.eg.QYPayAgentEG", "com.qy.gamejd.QYPayAgentGameJd"}) {
			metaData().putString("QY_AGENT", agentName);
			start();
			ExitRecorder recorder = new ExitRecorder();
			QYPay.exit(recorder);
			click(AlertDialog.BUTTON_NEGATIVE);
			QYPay.exit(recorder);
			click(AlertDialog.BUTTON_POSITIVE);
			assertEquals(agentName, "cancelconfirm", recorder.said);
		}
	}

	@Test
	public void uploadedEgExitUsesCheckToolExitAndMoreGames() {
		metaData().putBoolean("QY_UPLOAD", true);
		start();
		ExitRecorder recorder = new ExitRecorder();
		QYPay.exit(recorder);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, logs("CheckTool").size());
		QYPay.exit(recorder);
		click(AlertDialog.BUTTON_POSITIVE);
		click(AlertDialog.BUTTON_NEGATIVE);
		QYPay.exit(recorder);
		click(AlertDialog.BUTTON_POSITIVE);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("cancelconfirm", recorder.said);
	}

	@Test
	public void uploadedGameJdUsesGameInterfaceExitAndMusicSetting() {
		metaData().putString("QY_AGENT", "com.qy.gamejd.QYPayAgentGameJd");
		metaData().putBoolean("QY_UPLOAD", true);
		// Setting musicEnabled to false before start makes isMusicOn return 0, which shows the
		// uploaded GameJd agent takes its music setting from GameInterface.
		GameInterface.musicEnabled = false;
		assertEquals(0, start().get().isMusicOn());
		ExitRecorder recorder = new ExitRecorder();
		QYPay.exit(recorder);
		click(AlertDialog.BUTTON_NEGATIVE);
		QYPay.exit(recorder);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("cancelconfirm", recorder.said);
	}

	@Test
	public void channelDefaultsWithoutChannelAsset() {
		assertEquals("10001000", start().get().GetTDAppChannel());
	}

	@Test
	public void mobileTypeFollowsImsiPrefix() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String[] imsi = {null, "460070123", "460060123", "460050123", "310260123"};
		int[] type = {1, 1, 2, 3, 1};
		for (int i = 0; i < imsi.length; i++) {
			shadowOf(telephony).setSubscriberId(imsi[i]);
			assertEquals(imsi[i], type[i], Robolectric.buildActivity(Agent.class).create().get().GetPhoneUseMobileType());
		}
	}

	@Test
	public void lifecycleReachesTrackingLogAndEgameAgent() {
		ActivityController<Agent> controller = start();
		controller.pause().destroy();
		assertEquals("[op:onResume, op:onPause, op:onDestroy]", logs("QYPay").toString());
		assertEquals("[onResume, onPause]", logs("EgameAgent").toString());
	}
}
