package com.qy.eg;

/** One line of a pay code table (EG/code.dat): the SDK's pay code and its price. */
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
