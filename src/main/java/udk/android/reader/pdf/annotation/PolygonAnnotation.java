/*
 * Polygon annotation that keeps only its page and rect through the base class and reports
 * "Polygon" as type name and subtype. Its draw override leaves the canvas untouched.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;

//
// Polygon 주석.
//
public final class PolygonAnnotation extends Annotation {
	
	public PolygonAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}

	@Override
	public final void draw(Canvas canvas, float zoomLevel) {
		// Do nothing...
	}
	
	@Override
	public final String getTypeName() {
		return "Polygon";
	}

	@Override
	public final String getSubtype() {
		return "Polygon";
	}
	
}
