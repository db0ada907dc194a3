/*
 * If the view is ready, drops the selection, edit mode and popups, then lays out the pages again;
 * otherwise does nothing.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;

final class ReloadAndLayoutTask implements Runnable {

	final PDFView view;

	ReloadAndLayoutTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();
			view.relayoutPages();
		}
	}
}
