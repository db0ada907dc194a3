package udk.android.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Device helpers.
 */
public final class SystemUtil {

	private SystemUtil() {
	}

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
