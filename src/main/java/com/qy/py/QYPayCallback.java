package com.qy.py;

/** payResult: 0 success, 1 cancel or unknown code, 2 failure. */
public interface QYPayCallback {
	void payResult(String payid, int payResult);
}
