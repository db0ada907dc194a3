/*
 * Runs marking off the UI thread by handing QuizManager.writeScore an empty section name and every
 * field, then closes the progress dialog.
 */
package udk.android.reader.pdf.quiz;

import android.app.ProgressDialog;

import java.util.List;

import udk.android.reader.pdf.form.FormField;
import udk.android.util.AsyncUtil;

/**
 * Marks every question of the fields (and writes the score where they make one section), then closes the
 * progress dialog.
 */
final class MarkAllThread extends Thread {

	final QuizManager owner;
	final List<FormField> allFields;
	final ProgressDialog progress;

	MarkAllThread(QuizManager owner, List<FormField> allFields, ProgressDialog progress) {
		this.owner = owner;
		this.allFields = allFields;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			owner.writeScore("", allFields);
		} finally {
			// In finally so the dialog closes even when writeScore throws; the dismissal is posted
			// to the UI thread, where the dialog lives.
			AsyncUtil.runOnUiThread(new ProgressDismissRunnable(progress));
		}
	}
}
