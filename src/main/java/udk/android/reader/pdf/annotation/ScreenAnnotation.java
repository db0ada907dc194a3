/*
 * Screen annotation that reports "Screen" as both type name and subtype; drawing is left to its
 * non-drawing parent class.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;

//
// Screen 주석.
//
public final class ScreenAnnotation extends NonDrawingAnnotation {
	
	public ScreenAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}

	@Override
	public final String getTypeName() {
		return "Screen";
	}

	@Override
	public final String getSubtype() {
		return "Screen";
	}
	
}
