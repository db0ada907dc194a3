/*
 * Auto-fit grid of page thumbnails for a PDFView. Showing it installs a fresh ThumbnailAdapter,
 * and hiding it removes the adapter. startThumbnailLoading is called from the adapter's refresh
 * thread. It walks the current child cells and starts a ThumbnailLoader for each cell whose page
 * image is still empty. The loaders all synchronize on lock, so only one thumbnail is decoded at a
 * time.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.util.ErrorLogger;
import udk.android.util.SystemUtil;

public final class ThumbnailGridView extends BaseGridView {

	/**
	 * Shared by every ThumbnailLoader, which decodes and posts its bitmap while holding it.
	 */
	Object lock = new Object();

	PDFView pdfView;

	PDF pdf;

	public ThumbnailGridView(PDFView pdfView) {

		super(pdfView.getContext());

		this.pdfView = pdfView;

		this.pdf = pdfView.getPdf();

		Context context = getContext();

		setVerticalSpacing(SystemUtil.dipToPixel(context, LibConfiguration.thumbnailVerticalSpacing));
		setHorizontalSpacing(SystemUtil.dipToPixel(context, LibConfiguration.thumbnailHorizontalSpacing));

		setNumColumns(GridView.AUTO_FIT);
		setColumnWidth(SystemUtil.dipToPixel(context, LibConfiguration.thumbnailWidth));

		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		setPadding(SystemUtil.dipToPixel(context, LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(context, LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(context, LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(context, LibConfiguration.thumbnailPadding));
	}

	public final void startThumbnailLoading() {

		this.getFirstVisiblePosition();

		// Decode width is the thumbnail width minus padding on both sides. For example, thumbnailWidth 64 and
		// thumbnailPadding 4 give 56 dip, converted to pixels.
		int decodeSize = SystemUtil.dipToPixel(this.getContext(), LibConfiguration.thumbnailWidth - (LibConfiguration.thumbnailPadding * 2));

		for (int i = 0, size = this.getChildCount(); i < size; i++) {

			try {

				// A child that is not a ThumbnailCell, or page text that is not a number, throws
				// here; the error is logged and only that child is skipped.
				ThumbnailCell cell = (ThumbnailCell)this.getChildAt(i);

				int pageNumber = Integer.parseInt(cell.getPageNumberView().getText().toString());

				ImageView pageImage = cell.getPageImage();

				// A cell whose page image already has a drawable is skipped, so repeated passes
				// don't load it again.
				if (pageImage.getDrawable() == null) {
					ThumbnailLoader thread = new ThumbnailLoader(this, cell, pageNumber, decodeSize, pageImage);
					thread.start();
				}

			} catch (Exception e) {
				ErrorLogger.log(e);
			}

		}

	}

	@Override
	public final void setVisibility(int visibility) {

		super.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			// A new adapter on every show rebuilds all cells; null on hide drops them.
			this.setAdapter(new ThumbnailAdapter(this));

		} else {
			this.setAdapter(null);
		}

	}

}
