/*
 * Inserts a result bitmap at its own size, handing insertBitmapThen a BitmapRecycleTask as the
 * follow-up that recycles it, then posts ReloadAndRunTask to the view.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;
import android.graphics.RectF;

import udk.android.reader.view.pdf.PDFView;
import udk.android.util.SingleResultListener;

final class ThumbnailReadyListener implements SingleResultListener {

	final PDFView view;

	ThumbnailReadyListener(PDFView view) {
		this.view = view;
	}

	@Override
	public final void onResult(Object inResult) {
		Bitmap bitmap = (Bitmap) inResult;
		view.insertBitmapThen(bitmap, new RectF(0, 0,
				bitmap.getWidth(), bitmap.getHeight()),
				new BitmapRecycleTask(this, bitmap));
		view.post(new ReloadAndRunTask(view));
	}
}
