// Stand-in for the Egame pay SDK: no carrier billing here, so pay answers unpaid (payFailed)
// unless a test sets paid.
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {

	public static boolean paid = false;

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, 1);
		}
	}
}
