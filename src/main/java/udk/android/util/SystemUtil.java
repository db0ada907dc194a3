package udk.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.ResultReceiver;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Device helpers.
 */
public final class SystemUtil {

	private SystemUtil() {
	}

	public static int dipToPixel(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public static void hideSoftInput(View view, ResultReceiver receiver) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0, receiver);
	}

	/** On a light theme, views laid into a dialog need a white background. */
	public static boolean needWhiteBackgroundForTheme(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.isLightTheme });
		boolean light = a.getBoolean(0, false);
		a.recycle();
		return light;
	}

	public static void showSoftInput(View view, ResultReceiver receiver) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0, receiver);
	}
}
