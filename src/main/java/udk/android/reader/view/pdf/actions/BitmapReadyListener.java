/*
 * Takes a bitmap result and places it in the PDF view, with a rectangle sized to the bitmap's own
 * width and height.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;
import android.graphics.RectF;

import udk.android.reader.view.pdf.PDFView;
import udk.android.util.SingleResultListener;

final class BitmapReadyListener implements SingleResultListener {

	final PDFView view;

	BitmapReadyListener(PDFView view) {
		this.view = view;
	}

	@Override
	public final void onResult(Object inResult) {
		Bitmap bitmap = (Bitmap) inResult;
		// Null results are ignored.
		if (bitmap != null)
			view.insertBitmap(bitmap, new RectF(0, 0,
					bitmap.getWidth(), bitmap.getHeight()));
	}
}
