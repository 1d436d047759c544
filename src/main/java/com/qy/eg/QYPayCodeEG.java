package com.qy.eg;

/** One line of EG/code.dat: the Egame tools alias and its price. */
public class QYPayCodeEG {

	private String payCode;
	private String payValue;

	public QYPayCodeEG(String payCode, String payValue) {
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
