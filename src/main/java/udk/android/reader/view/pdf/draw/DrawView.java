/*
 * Captures finger strokes into an offscreen ARGB bitmap, created at the first non-empty size, and
 * shows that bitmap in onDraw. At touch down each stroke resets the path and sets the paint's
 * colour, width and transfer mode from the current brush; each move and up redraws the growing
 * path into the bitmap. Two slots, one for drawing and one for erasing, remember the last brush of
 * each kind, so switching modes restores it. The drawn flag keeps getBitmap at null until a
 * drawing stroke has been painted.
 */
package udk.android.reader.view.pdf.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import udk.android.reader.env.LibConfiguration;

/**
 * 페이지 위에 손으로 그리는 뷰. 그리기 붓(LibConfiguration.textColor)과 지우개 붓 중 하나가 현재 붓이다. 그린 것은 뷰
 * 크기의 비트맵에 쌓인다.
 */
public class DrawView extends View {

	/** 붓: 이름, 굵기(dip), 지우개 여부 */
	public static final class Brush {
		public final String name;
		public final float width;
		public final boolean eraser;

		public Brush(String name, float width, boolean eraser) {
			this.name = name;
			this.width = width;
			this.eraser = eraser;
		}
	}

	/**
	 * Widths are in dip; for example, Pen at 5 dip on a density 2 screen strokes 10 px.
	 */
	private static final List<Brush> DRAW_BRUSHES = Arrays.asList(new Brush("Fine", 2, false), new Brush("Pen", 5, false),
			new Brush("Marker", 12, false));
	private static final List<Brush> ERASER_BRUSHES = Arrays.asList(new Brush("Small", 10, true), new Brush("Large", 30, true));

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * Defaults are Pen for drawing and Small for erasing, with drawing as the current mode.
	 */
	private Brush drawBrush = DRAW_BRUSHES.get(1);
	private Brush eraserBrush = ERASER_BRUSHES.get(0);
	private Brush currentBrush = drawBrush;
	private Bitmap bitmap;
	private Canvas canvas;
	private boolean drawn;

	public DrawView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public List<Brush> getAvailableDrawBrushes() {
		return DRAW_BRUSHES;
	}

	public List<Brush> getAvailableEraserBrushes() {
		return ERASER_BRUSHES;
	}

	public Brush getCurrentBrush() {
		return currentBrush;
	}

	/** 붓을 바꾼다. 그 종류의 마지막 붓으로 기억된다. */
	public void setCurrentBrush(Brush brush) {
		if (brush.eraser)
			eraserBrush = brush;
		else
			drawBrush = brush;
		currentBrush = brush;
	}

	public boolean isCurrentDrawBrush() {
		return !currentBrush.eraser;
	}

	public boolean isCurrentEraserBrush() {
		return currentBrush.eraser;
	}

	public void changeToDrawBrush() {
		currentBrush = drawBrush;
	}

	public void changeToEraserBrush() {
		currentBrush = eraserBrush;
	}

	/** 그린 것(뷰 크기), 아무것도 그리지 않았으면 null */
	public Bitmap getBitmap() {
		return drawn ? bitmap : null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Created only once: a later size change keeps the first bitmap and its size.
		if (w > 0 && h > 0 && bitmap == null) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches are refused until the bitmap exists, so nothing can be drawn before the first
		// sizing.
		if (canvas == null)
			return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The path restarts at each down so strokes stay separate, and the paint is set up
			// once per stroke here.
			path.reset();
			path.moveTo(e.getX(), e.getY());
			paint.setColor(LibConfiguration.textColor);
			paint.setStrokeWidth(currentBrush.width * getResources().getDisplayMetrics().density);
			// CLEAR makes the pixels under an eraser stroke transparent again; null restores
			// normal painting.
			paint.setXfermode(currentBrush.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(e.getX(), e.getY());
			// The whole path since touch down is redrawn on every move, over the earlier segments
			// of the same stroke.
			canvas.drawPath(path, paint);
			// Only drawing strokes set drawn, and erasing never resets it, so a bitmap that has
			// been fully erased still counts as drawn.
			drawn |= !currentBrush.eraser;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas c) {
		// Before the first sizing there is no bitmap and nothing is painted.
		if (bitmap != null)
			c.drawBitmap(bitmap, 0, 0, null);
	}
}
