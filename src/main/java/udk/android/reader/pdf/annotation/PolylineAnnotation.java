/*
 * Polyline annotation that keeps only its page and rect and reports "PolyLine", with a capital L,
 * as type name and subtype. Its draw override paints nothing.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;

//
// Polyline 주석.
//
public final class PolylineAnnotation extends Annotation {
	
	public PolylineAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}

	@Override
	public final void draw(Canvas canvas, float zoomLevel) {
		// Do nothing...
	}
	
	@Override
	public final String getTypeName() {
		return "PolyLine";
	}

	@Override
	public final String getSubtype() {
		return "PolyLine";
	}
	
}
