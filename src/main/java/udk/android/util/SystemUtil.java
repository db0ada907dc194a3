package udk.android.util;

import android.content.Context;
import android.graphics.Color;
import android.os.ResultReceiver;
import android.util.TypedValue;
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

	/** True when the theme's background is dark, so that a plain input field needs a white background. */
	public static boolean needWhiteBackgroundForTheme(Context context) {
		TypedValue value = new TypedValue();
		if (!context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
				|| value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)
			return false;
		int c = value.data;
		return Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000;
	}

	public static void showSoftInput(View view, ResultReceiver receiver) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0, receiver);
	}
}
