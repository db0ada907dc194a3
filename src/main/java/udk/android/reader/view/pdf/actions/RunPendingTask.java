/*
 * Runs the view's pending task directly, but only when the view is ready and such a task exists.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;

final class RunPendingTask implements Runnable {

	final PDFView view;

	RunPendingTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.isViewReady()) {
			Runnable runnable = view.getPendingTask();
			if (runnable != null)
				runnable.run();
		}
	}
}
