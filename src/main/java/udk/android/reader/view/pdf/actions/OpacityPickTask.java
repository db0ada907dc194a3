/*
 * Holds the context, annotation manager and view that OpacityListener reads through its owner
 * reference once a size is picked, so all three must stay usable until the picker returns.
 */
package udk.android.reader.view.pdf.actions;

import android.content.Context;

import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.PropertyPanel;

/**
 * Opens PropertyPanel's size picker. The picked value is handled by OpacityListener.
 */
final class OpacityPickTask implements Runnable {

	final Context context;

	final AnnotationManager manager;
	final PDFView view;

	OpacityPickTask(Context context,
					AnnotationManager manager,
					   PDFView view) {

		this.context = context;

		this.manager = manager;
		this.view = view;
	}

	@Override
	public final void run() {
		PropertyPanel.showSizePicker(context, false,
				new OpacityListener(this));
	}
}
