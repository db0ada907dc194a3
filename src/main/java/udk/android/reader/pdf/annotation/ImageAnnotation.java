/*
 * Holds a bitmap, its bounds and an image path for an image annotation on a page, set and read
 * through plain accessors. Its draw method paints nothing, and the annotation can be resized but
 * not moved, edited or deleted.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;

public final class ImageAnnotation extends ShapeAnnotation {

	private Bitmap bitmap;
	private Rect bounds;

	private String imagePath;

	public ImageAnnotation(PDF pdf, int pageIndex, double[] coordinates) {
		super(pdf, pageIndex, coordinates);
		// An alpha of 255 makes the annotation fully opaque.
		this.setAlpha(255);
	}

	public final String getImagePath() {
		return imagePath;
	}

	@Override public final void draw(Canvas canvas, float pdfScale) {
	}

	@Override public final boolean isMovable() {
		return false;
	}

	@Override public final boolean isResizable() {
		return true;
	}

	@Override public final boolean isEditable() {
		return false;
	}

	@Override public final String getSubtype() {
		return "Image";
	}

	@Override public final boolean isDeletable() {
		return false;
	}

	@Override public final String getAnnotationType() {
		return RequestCodes.ANNOTATION_IMAGE;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public final void clearImagePath() {
		this.imagePath = null;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final Rect getBounds() {
		return bounds;
	}
}
