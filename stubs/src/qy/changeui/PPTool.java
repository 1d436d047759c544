// Stand-in for the billing SDK's UI-change plug-in: logs under tag "PPTool" that it ran.
package qy.changeui;

import android.content.Context;
import android.util.Log;

public class PPTool {

	public static void ppMethod(Context context) {
		Log.i("PPTool", "ppMethod");
	}
}
