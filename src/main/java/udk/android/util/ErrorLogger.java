package udk.android.util;

import android.util.Log;

/**
 * Logs errors that the code goes on after.
 */
public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(Throwable t) {
		Log.e("ezPDF", String.valueOf(t.getMessage()), t);
	}
}
