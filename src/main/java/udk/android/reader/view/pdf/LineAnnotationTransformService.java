/*
 * Line counterpart of AnnotationTransformService. execute takes over the touch handler from the
 * press point. Each move shifts the start point, the end point or both by the finger step in
 * zoom-1 units and rebuilds the rect from them. On lift a final step is applied, the position is
 * saved, and a LineDelayedResetThread is started that releases the handler.
 */
package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.view.MotionEvent;

import udk.android.reader.pdf.annotation.Annotation.TransformingType;
import udk.android.reader.pdf.annotation.LineAnnotation;

/**
 * Moves a line, or one of its ends (START_HEAD, END_HEAD), with the finger; the new points are
 * written to the document when the finger lifts.
 */
final class LineAnnotationTransformService implements TouchEventListener {

	final PDFView view;
	final PdfTouchHandler touchHandler;
	final LineAnnotation annotation;
	final TransformingType type;
	/**
	 * Previous finger position in view pixels; every move measures from it and then overwrites it.
	 */
	private float lastX;
	private float lastY;

	LineAnnotationTransformService(PDFView view, PdfTouchHandler touchHandler, LineAnnotation annotation, TransformingType type) {
		this.view = view;
		this.touchHandler = touchHandler;
		this.annotation = annotation;
		this.type = type;
	}

	void execute() {
		lastX = touchHandler.touchPoint.currentX;
		lastY = touchHandler.touchPoint.currentY;
		touchHandler.setTouchListener(this);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onMove(MotionEvent event) {
		float zoom = view.getPdf().getCurrentZoom();
		float dx = (event.getX() - lastX) / zoom, dy = (event.getY() - lastY) / zoom;
		// Points are read at zoom 1, so they share units with dx and dy.
		PointF start = annotation.getStartPointAt(1), end = annotation.getEndPointAt(1);
		// END_HEAD moves only the end point and START_HEAD only the start point; any other type
		// moves both, which drags the whole line.
		if (type != TransformingType.END_HEAD)
			annotation.setStartPoint(new PointF(start.x + dx, start.y + dy));
		if (type != TransformingType.START_HEAD)
			annotation.setEndPoint(new PointF(end.x + dx, end.y + dy));
		// The points are read again so the rect below is built from the updated values.
		start = annotation.getStartPointAt(1);
		end = annotation.getEndPointAt(1);
		// The points now stand for the line; its rect is their bounds.
		annotation.setPointData(null);
		// For example, start (50, 80) and end (20, 30) give the rect {20, 30, 50, 80}, whichever
		// end is larger.
		annotation.setRect(new double[] { Math.min(start.x, end.x), Math.min(start.y, end.y), Math.max(start.x, end.x), Math.max(start.y, end.y) });
		lastX = event.getX();
		lastY = event.getY();
		view.refreshView();
		return true;
	}

	@Override
	public boolean onUp(MotionEvent event) {
		// The lift position counts as a last move before the manager saves the position.
		onMove(event);
		view.getPdf().getAnnotationManager().repositionAnnotation(annotation);
		new LineDelayedResetThread(this).start();
		return true;
	}
}
