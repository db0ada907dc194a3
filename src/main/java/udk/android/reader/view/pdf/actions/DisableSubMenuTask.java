/*
 * When the view is ready, clears the selection, leaves edit mode, hides popups and turns freehand
 * mode off; otherwise does nothing.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;

final class DisableSubMenuTask implements Runnable {

	final PDFView view;

	DisableSubMenuTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();

			view.enterFreehandMode(false);
		}
	}
}
