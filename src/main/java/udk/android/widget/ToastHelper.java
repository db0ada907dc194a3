/*
 * Static shortcuts that show a short toast from either a string or a string resource id.
 */
package udk.android.widget;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
	private ToastHelper() {
	}

	public static void show(Context context, int messageId) {
		// Resolves the resource through the context, then uses the string overload.
		show(context, context.getString(messageId));
	}

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
