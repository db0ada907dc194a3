/*
 * Background thread that waits 500 ms, then decodes one page thumbnail at the given width while
 * holding the grid's lock. It posts the result to the image view's thread through
 * ThumbnailUpdater. Nothing is loaded if the grid is hidden by then or the cell has scrolled away.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import udk.android.util.ErrorLogger;

final class ThumbnailLoader extends Thread {

	final ThumbnailGridView owner;

	final ThumbnailCell cell;
	final int pageNumber;
	final int targetWidth;
	final ImageView imageView;

	ThumbnailLoader(ThumbnailGridView owner, ThumbnailCell cell, int pageNumber, int targetWidth, ImageView imageView) {

		super();

		this.owner = owner;

		this.cell = cell;
		this.pageNumber = pageNumber;
		this.targetWidth = targetWidth;
		this.imageView = imageView;
	}

	@Override
	public final void run() {

		try {
			Thread.sleep(500L);
		} catch (Exception e) {
			ErrorLogger.log(e.getMessage(), e);
		}

		synchronized (owner.lock) {

			if (owner.getVisibility() == View.VISIBLE) {

				// skip cells whose vertical center is outside the grid
				if (cell.getBottom() - (cell.getHeight() / 2) < 0 || cell.getBottom() - (cell.getHeight() / 2) > owner.getHeight()) {
					// The center is bottom minus half the height; a 100 px cell with bottom 40 has
					// center -10, so it is skipped.
					return;
				}

				// get bitmap
				Bitmap bitmap = owner.pdf.getThumbnail(pageNumber, targetWidth);
				imageView.post(new ThumbnailUpdater(this, bitmap));
			}

		}

	}
}
