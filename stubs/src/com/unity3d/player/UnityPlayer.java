// Stand-in for Unity's UnityPlayer: UnitySendMessage logs under tag "Unity" what the game's
// script object would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String obj, String method, String message) {
		Log.i("Unity", obj + "." + method + "(" + message + ")");
	}
}
