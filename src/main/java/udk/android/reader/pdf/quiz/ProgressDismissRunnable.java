/*
 * Posted by the quiz threads through AsyncUtil.runOnUiThread, so the dialog is dismissed on the UI
 * thread.
 */
package udk.android.reader.pdf.quiz;

import android.app.Dialog;

/**
 * Closes a dialog (on the UI thread).
 */
final class ProgressDismissRunnable implements Runnable {

	final Dialog dialog;

	ProgressDismissRunnable(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
