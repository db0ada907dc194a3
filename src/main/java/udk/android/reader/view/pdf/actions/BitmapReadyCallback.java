/*
 * Inserts a bitmap result into the PDF view at its own size, using a rectangle from (0,0) to the
 * bitmap's width and height.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;
import android.graphics.RectF;

import udk.android.reader.view.pdf.PDFView;
import udk.android.util.SingleResultListener;

final class BitmapReadyCallback implements SingleResultListener {

	final PDFView view;

	BitmapReadyCallback(PDFView view) {
		this.view = view;
	}

	@Override
	public final void onResult(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A null result is skipped, so nothing is inserted.
		if (bitmap != null)
			view.insertBitmap(bitmap, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
	}
}
