package com.qy.agent;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.qy.py.QYPay;

/**
 * Log and tracking log of the pay agents, and the QY_UPLOAD and QY_JD_CHANGE switches read from
 * the manifest meta-data.
 */
public class QYPayTool {

	public static final String TAG = "QYPay";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void opOnResume() {
		log("op:onResume");
	}

	public static void opOnPause() {
		log("op:onPause");
	}

	public static void opOnDestroy() {
		log("op:onDestroy");
	}

	// payCode carries "#" and a reason when the billing failed or was cancelled.
	public static void opBilling(String type, String payCode, String price, boolean success) {
		log("op:billing type=" + type + " payCode=" + payCode + " price=" + price + " success=" + success);
	}

	public static boolean isUpload() {
		return getMetaData().getBoolean("QY_UPLOAD");
	}

	public static boolean isJdChange() {
		return getMetaData().getBoolean("QY_JD_CHANGE");
	}

	/** The application's manifest meta-data, read through QYPay.qyContext. */
	public static Bundle getMetaData() {
		try {
			return QYPay.qyContext.getPackageManager().getApplicationInfo(QYPay.qyContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
