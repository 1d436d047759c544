/*
 * Routes the game's pay, exit, query and lifecycle calls to one QYPayAgent, whose class init reads
 * from the QY_AGENT meta-data and builds by reflection. init must come first, because every other
 * method calls the agent it creates. pay and exit store their callback in a static field before
 * calling the agent, so a newer call replaces the callback of an earlier one.
 */
package com.qy.py;

import android.content.Context;

import com.qy.agent.QYPayTool;

/**
 * Static pay facade. Keeps the context and callbacks, and hands each call on to the agent named
 * by the QY_AGENT meta-data.
 */
public class QYPay {

	public static Context qyContext;
	public static QYInitCallback InitCallback;
	public static QYPayCallback qyPayCallback;
	public static QYExitCallback ExitCallback;
	private static QYPayAgent agent;

	public static class QYSpecificFunction {
		public static final Integer TEL = 1;
		public static final Integer SPE_1 = 2;
		public static final Integer SPE_2 = 3;
	}

	public static class QYTipType {
		public static final Integer TIP_1 = 1;
	}

	public static void init(Context context, String appId, QYInitCallback callback) {
		// Set before the agent is looked up, because QYPayTool.getMetaData reads the package
		// manager through qyContext.
		qyContext = context;
		InitCallback = callback;
		try {
			// A missing QY_AGENT key, an unknown class, a class without a public no-argument
			// constructor, or one that is not a QYPayAgent all end in the RuntimeException below.
			agent = (QYPayAgent) Class.forName(QYPayTool.getMetaData().getString("QY_AGENT")).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("AndroidManifest.xml QY_AGENT", e);
		}
		agent.init();
	}

	public static void pay(String payCode, QYPayCallback callback) {
		qyPayCallback = callback;
		agent.pay(payCode);
	}

	public static void exit(QYExitCallback callback) {
		ExitCallback = callback;
		agent.exit();
	}

	public static boolean getSpecificFunction(Integer spe) {
		return agent.getSpecificFunction(spe);
	}

	public static int getPayTipType() {
		return agent.getTipType();
	}

	public static void onResume() {
		agent.onResume();
	}

	public static void onPause() {
		agent.onPause();
	}

	public static void onDestroy() {
		agent.onDestroy();
	}
}
