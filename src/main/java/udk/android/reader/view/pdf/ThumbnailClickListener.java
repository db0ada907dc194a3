/*
 * Handles a tap on one cell: it goes to page position plus one, so position 0 opens page 1, and
 * switches the PDF view back to PDF mode.
 */
package udk.android.reader.view.pdf;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {

	final ThumbnailAdapter adapter;
	final int position;

	ThumbnailClickListener(ThumbnailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		adapter.owner.pdf.gotoPage(ThumbnailAdapter.toPageNumber(this.position));

		adapter.owner.pdfView.setViewMode(PDFView.ViewMode.PDF);

	}

}
