// Stand-in for an obfuscated third-party library that Agent starts: it does nothing here.
package p.trh.l;

import android.content.Context;

public class a {

	public static void a(Context context) {
	}
}
