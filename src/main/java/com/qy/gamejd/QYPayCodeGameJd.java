package com.qy.gamejd;

/** One line of GameJd/code.dat: the GameInterface billing index and its price. */
public class QYPayCodeGameJd {

	private String payCode;
	private String payValue;

	public QYPayCodeGameJd(String payCode, String payValue) {
		this.payCode = payCode;
		this.payValue = payValue;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayValue() {
		return payValue;
	}
}
