package com.qy.py;

/**
 * A pay agent over one billing SDK, created by QYPay from the QY_AGENT meta-data.
 */
public abstract class QYPayAgent {

	public abstract void init();

	public abstract void pay(String payCode);

	public abstract void exit();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract boolean isMusicOn();

	public abstract Integer getTipType();

	public abstract boolean getSpecificFunction(Integer spe);
}
