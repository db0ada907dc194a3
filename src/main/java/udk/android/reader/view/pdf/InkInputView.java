/*
 * Full-size overlay that PDFView.enterFreehandMode adds for one pending InkAnnotation. Each touch
 * becomes page-relative coordinates and goes to the ink, with the current zoom, as a stroke start,
 * a point or a stroke end. onDraw paints the ink back at the same offset.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import udk.android.reader.pdf.annotation.InkAnnotation;

/** 손글씨 중에 페이지 위에 얹혀 터치를 획으로 받고, 아직 넣지 않은 손글씨 메모를 그린다. */
final class InkInputView extends View {
	final PDFView view;
	final InkAnnotation ink;

	InkInputView(Context context, PDFView view, InkAnnotation ink) {
		super(context);
		this.view = view;
		this.ink = ink;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		PageRenderer3 page = view.getPageRenderer();
		// Subtracting the renderer's scroll gives page-relative pixels: with scrollX 40, a touch
		// at x 140 becomes 100.
		float x = e.getX() - page.scrollX, y = e.getY() - page.scrollY, zoom = view.getZoom();
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
			ink.startStroke(x, y, zoom);
		else if (e.getActionMasked() == MotionEvent.ACTION_MOVE)
			ink.addPoint(x, y, zoom);
		else if (e.getActionMasked() == MotionEvent.ACTION_UP)
			ink.redrawLastPoint();
		// Every event redraws the overlay, including ones, such as cancel, that do not change the
		// ink.
		invalidate();
		// Every event is consumed, so while this view sits on top the page view under it gets no
		// touches.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Translating by the scroll reverses the subtraction made in onTouchEvent, so the strokes
		// stay under the finger.
		canvas.translate(view.getPageRenderer().scrollX, view.getPageRenderer().scrollY);
		ink.draw(canvas, view.getZoom());
		canvas.restore();
	}
}
