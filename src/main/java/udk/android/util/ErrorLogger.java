package udk.android.util;

import android.util.Log;

/** 오류 로그 */
public final class ErrorLogger {
	private static final String TAG = "udk";

	private ErrorLogger() {
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void debugFormat(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void error(Throwable e) {
		Log.e(TAG, e.getMessage(), e);
	}

	public static void log(Object message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void log(String message, Throwable e) {
		Log.w(TAG, message, e);
	}

	public static void log(Throwable e) {
		Log.w(TAG, e.getMessage(), e);
	}

	public static void logException(Throwable e) {
		log(e);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, e.getMessage(), e);
	}

	public static void logMessage(String message) {
		Log.i(TAG, message);
	}
}
