/*
 * Recycles one bitmap when run, freeing its pixel memory, so the bitmap must not be drawn or read
 * afterwards.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;

final class BitmapRecycleTask implements Runnable {

	final ThumbnailReadyListener owner;

	final Bitmap bitmap;

	BitmapRecycleTask(ThumbnailReadyListener owner,
					  Bitmap bitmap) {

		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		bitmap.recycle();
	}
}
