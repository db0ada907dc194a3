/*
 * Touch listener that drags an annotation's rectangle. execute records the press point and makes
 * this object the touch handler's listener. Each move shifts the chosen corners by the finger's
 * step divided by the current zoom, and the view repaints. On lift a final step is applied, the
 * manager saves the new position, and a DelayedResetThread is started with this service.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.Annotation.TransformingType;

/**
 * Moves the selected annotation with the finger, or resizes it by its top-left (START_HEAD) or
 * bottom-right (END_HEAD) handle: installed as the touch handler's listener when
 * the press is held on it, it writes the new place to the document when the finger lifts.
 */
final class AnnotationTransformService implements TouchEventListener {

	final PDFView view;
	final PdfTouchHandler touchHandler;
	final Annotation annotation;
	final TransformingType type;
	/**
	 * lastX and lastY hold the previous finger position in view pixels. Each move measures its
	 * step from them and then overwrites them.
	 */
	private float lastX;
	private float lastY;

	AnnotationTransformService(PDFView view, PdfTouchHandler touchHandler, Annotation annotation, TransformingType type) {
		this.view = view;
		this.touchHandler = touchHandler;
		this.annotation = annotation;
		this.type = type;
	}

	/** Takes the touches from the press on. */
	void execute() {
		// Starting from the handler's current point makes the first move add only the distance
		// travelled since the press.
		lastX = touchHandler.touchPoint.currentX;
		lastY = touchHandler.touchPoint.currentY;
		touchHandler.setTouchListener(this);
	}

	/** Moves the grabbed corners by the finger's step, in page units at zoom 1. */
	void transform(float dx, float dy) {
		double[] r = annotation.getRect();
		// END_HEAD zeroes the start-corner step and START_HEAD zeroes the end-corner step; any
		// other type moves both corners. For example, END_HEAD with dx 5 and dy -2 turns {10, 20,
		// 50, 60} into {10, 20, 55, 58}.
		float sx = type == TransformingType.END_HEAD ? 0 : dx, sy = type == TransformingType.END_HEAD ? 0 : dy;
		float ex = type == TransformingType.START_HEAD ? 0 : dx, ey = type == TransformingType.START_HEAD ? 0 : dy;
		annotation.setRect(new double[] { r[0] + sx, r[1] + sy, r[2] + ex, r[3] + ey });
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onMove(MotionEvent event) {
		float zoom = view.getPdf().getCurrentZoom();
		// Pixel steps become zoom-1 page units: a 30 px drag at zoom 1.5 moves the rect by 20.
		transform((event.getX() - lastX) / zoom, (event.getY() - lastY) / zoom);
		lastX = event.getX();
		lastY = event.getY();
		view.refreshView();
		return true;
	}

	@Override
	public boolean onUp(MotionEvent event) {
		// The lift position is applied as a last move, so the step between the final move event
		// and the lift is kept.
		onMove(event);
		// The position is written through the manager only once, on lift; the moves before it
		// change the annotation's rect in memory only.
		view.getPdf().getAnnotationManager().repositionAnnotation(annotation);
		new DelayedResetThread(this).start();
		return true;
	}
}
