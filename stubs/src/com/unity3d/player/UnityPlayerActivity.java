// Stand-in for Unity's UnityPlayerActivity: a plain Activity where the Unity player would run.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
