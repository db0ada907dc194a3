/*
 * Runs on the image view's thread after ThumbnailLoader posts it, and sets the decoded bitmap on
 * the loader's view.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;

final class ThumbnailUpdater implements Runnable {

	final ThumbnailLoader loader;
	final Bitmap bitmap;

	ThumbnailUpdater(ThumbnailLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {

		loader.imageView.setImageBitmap(bitmap);

	}

}
