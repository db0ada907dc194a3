/*
 * Holds at most one pending ToastMessage. show displays its text as a short toast, then marks the
 * message inactive and clears it, so each message shows once.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.widget.Toast;

import udk.android.util.ToastMessage;

public final class ToastHolder {

	private ToastMessage message;

	public final void show(Context context) {
		if (this.message != null) {
			Toast.makeText(context, this.message.text, Toast.LENGTH_SHORT).show();
		}

		if (this.message != null) {
			this.message.active = false;
			this.message = null;
		}
	}

	/** The message show shows next. */
	public final void setMessage(ToastMessage message) {
		this.message = message;
	}

	/**
	 * True while a message is waiting to be shown.
	 */
	public final boolean isShowing() {
		return this.message != null;
	}

}
