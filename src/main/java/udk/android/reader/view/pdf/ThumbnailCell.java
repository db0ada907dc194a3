/*
 * Builds one grid cell as a RelativeLayout with the same padding on all sides and three children.
 * The first is a white page image at full thumbnail size, the second a half-size image pinned to
 * the left, and the third a centered page-number text at full size. The text is added last, so it
 * draws on top. ThumbnailAdapter fills in the number and the small image. ThumbnailGridView reads
 * the number back, and ThumbnailLoader fills the page image.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.SystemUtil;

public final class ThumbnailCell extends RelativeLayout {

	/**
	 * Thumbnail image
	 * 
	 */
	private ImageView pageImage;
	private ImageView thumbnailImage;
	private TextView pageNumberView;

	public ThumbnailCell(Context context) {
		super(context);

		// super config
		this.setGravity(Gravity.CENTER);
		// All four sides get thumbnailPadding, converted from dip to pixels.
		this.setPadding(SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailPadding), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailPadding));

		// page image
		this.pageImage = new ImageView(getContext());
		this.pageImage.setBackgroundColor(Color.WHITE);
		this.pageImage.setScaleType(ScaleType.FIT_CENTER);
		// Width comes from thumbnailWidth and height from thumbnailHeight. The page-number view
		// below uses the same size, so the number covers the page image.
		this.addView(this.pageImage, new RelativeLayout.LayoutParams(SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailWidth), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailHeight)));

		// The small image is half the thumbnail width and height, so 64 by 96 dip gives 32 by 48
		// dip, and it sits at the left edge.
		this.thumbnailImage = new ImageView(getContext());
		this.thumbnailImage.setScaleType(ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams thumbnailImageParams = new RelativeLayout.LayoutParams(SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailWidth / 2), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailHeight / 2));
		thumbnailImageParams.addRule(ALIGN_PARENT_LEFT);
		this.addView(this.thumbnailImage, thumbnailImageParams);

		// set page number
		this.pageNumberView = new TextView(getContext());
		this.pageNumberView.setGravity(Gravity.CENTER);
		// Added after both images, so the number draws over them; the grid parses this text back
		// into a page number.
		this.addView(this.pageNumberView, new RelativeLayout.LayoutParams(SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailWidth), SystemUtil.dipToPixel(getContext(), LibConfiguration.thumbnailHeight)));
	}

	public final ImageView getPageImage() {
		return pageImage;
	}

	public final ImageView getThumbnailImage() {
		return thumbnailImage;
	}

	public final TextView getPageNumberView() {
		return pageNumberView;
	}

}
