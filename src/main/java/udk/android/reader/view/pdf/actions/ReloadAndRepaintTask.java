/*
 * Repaints the pages after clearing the selection, leaving edit mode and hiding popups, but only
 * once the view reports it is ready.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;

final class ReloadAndRepaintTask implements Runnable {

	final PDFView view;

	ReloadAndRepaintTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();
			
			view.repaintPages();
		}
	}
}
