/*
 * Runnable that calls finish on the activity it holds each time it runs.
 */
package udk.android.reader.view.pdf;

import android.app.Activity;

/** 메모 화면을 마치면 화면을 닫는다. */
final class FinishOnDoneListener implements Runnable {

	final Activity activity;

	FinishOnDoneListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
