/*
 * Passed to QYPay.init, which keeps it in the static InitCallback field.
 */
package com.qy.py;

public interface QYInitCallback {
	void isMusicOn(boolean b);
}
