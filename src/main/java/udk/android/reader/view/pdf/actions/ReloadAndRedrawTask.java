/*
 * When the view is ready, resets the selection, edit mode and popups before redrawing the pages; a
 * view that isn't ready is left alone.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;

final class ReloadAndRedrawTask implements Runnable {

	final PDFView view;

	ReloadAndRedrawTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();
			view.redrawPages();
		}
	}
}
