// Stand-in for the Egame SDK's CheckTool: exit shows a plain two-button dialog, more logs a line
// where the more-games page would open.
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class CheckTool {

	public static void exit(Context context, final ExitCallBack callBack) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("Exit", (dialog, which) -> callBack.exit())
				.setNegativeButton("Cancel", (dialog, which) -> callBack.cancel()).show();
	}

	public static void more(Context context) {
		Log.i("CheckTool", "more games");
	}
}
