package com.qy.gamejd;

import com.qy.eg.QYPayCodeEG;

/** One line of GameJd/code.dat: the GameInterface billing index and its price. */
public class QYPayCodeGameJd extends QYPayCodeEG {

	public QYPayCodeGameJd(String payCode, String payValue) {
		super(payCode, payValue);
	}
}
