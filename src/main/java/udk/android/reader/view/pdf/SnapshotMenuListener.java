/*
 * Every click on the long-press menu asks the PDFView to capture a snapshot.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

/**
 * The long-press menu's items: the first (and only) one captures the screen.
 */
final class SnapshotMenuListener implements DialogInterface.OnClickListener {

	final PDFView view;

	SnapshotMenuListener(PDFView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every row index leads to the same capture.
		view.captureSnapshot();
	}
}
