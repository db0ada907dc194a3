/*
 * Runs one section's marking off the UI thread by passing its name and all fields to
 * QuizManager.writeScore, then posts the dismissal of the progress dialog.
 */
package udk.android.reader.pdf.quiz;

import android.app.ProgressDialog;

import java.util.List;

import udk.android.reader.pdf.form.FormField;
import udk.android.util.AsyncUtil;

/**
 * Marks the section of the fields and writes its score, then closes the progress dialog.
 */
final class ScoreCalculationThread extends Thread {

	final QuizManager owner;
	final String sectionName;
	final List<FormField> allFields;
	final ProgressDialog progress;

	ScoreCalculationThread(QuizManager owner, String sectionName, List<FormField> allFields, ProgressDialog progress) {
		this.owner = owner;
		this.sectionName = sectionName;
		this.allFields = allFields;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			owner.writeScore(sectionName, allFields);
		} finally {
			// In finally so the dialog closes even if writeScore throws; the exception still ends
			// this thread afterwards.
			AsyncUtil.runOnUiThread(new ProgressDismissRunnable(progress));
		}
	}
}
