/*
 * Feeds the thumbnail grid one cell per PDF page, with position 0 shown as page 1. Each getView
 * builds a new cell, sets its click listener and page number, and starts an AdapterRefreshThread.
 * Only the refresh thread that started last calls startThumbnailLoading, 300 ms later, so a burst
 * of getView calls leads to a single loading pass.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Thumbnail adapter
 * 
 */
final class ThumbnailAdapter extends BaseAdapter {

	/**
	 * Id of the refresh thread that started last; earlier threads find a different id and do
	 * nothing.
	 */
	long threadId;

	final ThumbnailGridView owner;

	public ThumbnailAdapter(ThumbnailGridView owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return owner.pdf.getPageCount();
	}

	@Override
	public final Object getItem(int position) {
		return toPageNumber(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ThumbnailCell thumbnailCell = new ThumbnailCell(owner.getContext());
		thumbnailCell.setOnClickListener(new ThumbnailClickListener(this, position));

		ImageView thumbnailImage = thumbnailCell.getThumbnailImage();

		// get bitmap
		Bitmap bitmap = null;

		BitmapProvider bitmapProvider = owner.getBitmapProvider();

		// The small image is set only when a bitmap provider exists and the page is marked;
		// otherwise null leaves it empty.
		boolean cacheHit = bitmapProvider != null && owner.pdf.getPageMarks().isMarked(toPageNumber(position));
		if (cacheHit) {
			bitmap = bitmapProvider.getBitmap();
		}

		thumbnailImage.setImageBitmap(bitmap);

		// apply page number
		TextView pageNumberView = thumbnailCell.getPageNumberView();
		pageNumberView.setText("" + toPageNumber(position));

		AdapterRefreshThread thread = new AdapterRefreshThread(this);
		thread.start();

		return thumbnailCell;
	}

	public static Integer toPageNumber(int position) {
		return position + 1;
	}

}
