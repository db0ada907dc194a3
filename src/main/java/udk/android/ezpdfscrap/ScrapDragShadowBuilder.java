/*
 * Draws a drag shadow from a thumbnail image file scaled to a given size, with the touch point at
 * its centre. The bitmap is decoded on the first draw, reused on later draws, and recycled when
 * the builder is finalized.
 */
package udk.android.ezpdfscrap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.io.File;

final class ScrapDragShadowBuilder extends View.DragShadowBuilder {

	final RemoteScrapLongClickListener owner;

	private final PointF size;

	private final File thumbnailFile;

	private Bitmap dragBitmap;

	ScrapDragShadowBuilder(final RemoteScrapLongClickListener owner, final PointF size, final File thumbnailFile) {
		super();
		this.owner = owner;
		this.size = size;
		this.thumbnailFile = thumbnailFile;
	}

	@Override
	protected final void finalize() {
		if (this.dragBitmap != null) {
			this.dragBitmap.recycle();
		}
	}

	@Override
	public final void onDrawShadow(Canvas canvas) {
		if (this.dragBitmap == null) {
			this.dragBitmap = BitmapFactory.decodeFile(this.thumbnailFile.getAbsolutePath());
		}
		// The whole bitmap is stretched into a box from 0,0 to the given size. A 400x300 image
		// with a 200x150 size is therefore drawn at half scale.
		canvas.drawBitmap(this.dragBitmap
				, new Rect(0, 0, this.dragBitmap.getWidth(), this.dragBitmap.getHeight())
				, new RectF(0, 0
						, this.size.x
						, this.size.y)
				, null);
	}

	@Override
	public final void onProvideShadowMetrics(Point size, Point touch) {
		// Sizes are truncated to int, so 200.7 becomes 200. The centre touch point uses integer
		// halves, so a width of 201 gives a touch x of 100.
		size.x = (int) this.size.x;
		size.y = (int) this.size.y;

		// 터치 위치를 중앙으로 지정한다
		touch.x = size.x / 2;
		touch.y = size.y / 2;
	}
}
