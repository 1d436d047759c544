/*
 * Receives the outcome of QYPay.exit: either the exit was confirmed or it was cancelled.
 */
package com.qy.py;

public interface QYExitCallback {
	void exitConfirm();

	void exitCancel();
}
