/*
 * Opens a color picker seeded with the current text color, and StrokeWidthListener handles the
 * pick, reaching the context, preview image, icon provider, manager and view through this task.
 */
package udk.android.reader.view.pdf.actions;

import android.content.Context;
import android.widget.ImageView;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.resource.icon.IconProvider;
import udk.android.reader.view.pdf.PDFView;
import udk.android.widget.ColorPickerDialog;

final class StrokeWidthTask implements Runnable {

	final Context context;
	/**
	 * Preview image that the listener refreshes with a swatch from previewFactory after each pick.
	 */
	final ImageView imageView;
	final IconProvider previewFactory;

	final AnnotationManager manager;
	final PDFView view;

	StrokeWidthTask(
			Context context,
			ImageView imageView, IconProvider previewFactory,
			AnnotationManager manager, PDFView view) {

		this.context = context;
		this.imageView = imageView;
		this.previewFactory = previewFactory;

		this.manager = manager;
		this.view = view;
	}

	@Override
	public final void run() {
		// The picker also gets a directory from LibConfiguration for this context.
		ColorPickerDialog.show(context,
				LibConfiguration.textColor,
				new StrokeWidthListener(this),
				RequestCodes.SELECT_COLOR, RequestCodes.OK,
				LibConfiguration.getColorPickerDir(context));
	}
}
