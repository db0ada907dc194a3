/*
 * Fits the bitmap into the view, keeping aspect ratio and centring it, and keeps the selection in
 * bitmap pixels. onSizeChanged computes the scale and offsets that onDraw and onTouchEvent both
 * use to map between view and bitmap, so touches before the first layout see scale 1 and zero
 * offsets. Each drag after a press replaces the whole area.
 */
package udk.android.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view and lets the user drag out the area to keep (from the press to the
 * release). The area is in the bitmap's pixels; it starts as the rect given.
 */
public class AreaSelectionView extends View {

	private final Bitmap bitmap;
	private final RectF area;
	private final Paint dimPaint = new Paint();
	private final Paint linePaint = new Paint();
	private float scale = 1f, offsetX, offsetY;
	private float downX, downY;

	public AreaSelectionView(Context context, Bitmap bitmap, RectF area) {
		super(context);
		this.bitmap = bitmap;
		// Copied so dragging never changes the caller's rect; getSelectedArea likewise hands out a
		// copy.
		this.area = new RectF(area);
		dimPaint.setColor(0x80000000);
		linePaint.setColor(0xFF3399FF);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2f);
	}

	public RectF getSelectedArea() {
		return new RectF(area);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec), resolveSize(bitmap.getHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A 200×100 bitmap in a 400×400 view gives scale 2, offsetX 0 and offsetY 100.
		scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		offsetX = (w - bitmap.getWidth() * scale) / 2;
		offsetY = (h - bitmap.getHeight() * scale) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Four rects dim everything outside the area: full-width bands above and below, then
		// strips to its left and right.
		canvas.drawRect(0, 0, w, area.top, dimPaint);
		canvas.drawRect(0, area.bottom, w, h, dimPaint);
		canvas.drawRect(0, area.top, area.left, area.bottom, dimPaint);
		canvas.drawRect(area.right, area.top, w, area.bottom, dimPaint);
		canvas.drawRect(area, linePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Maps the touch back through offset and scale and clamps it to the bitmap, so the area
		// never leaves the bitmap.
		float x = Math.max(0, Math.min(bitmap.getWidth(), (e.getX() - offsetX) / scale));
		float y = Math.max(0, Math.min(bitmap.getHeight(), (e.getY() - offsetY) / scale));
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
		} else if (Math.abs(x - downX) >= 1 && Math.abs(y - downY) >= 1) {
			area.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
			invalidate();
		}
		// Returning true for every event keeps the later move and up events coming to this view.
		return true;
	}
}
