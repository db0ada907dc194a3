/*
 * RichMedia annotation that reports "RichMedia" as both type name and subtype; drawing is left to
 * its non-drawing parent class.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;

//
// RichMedia 주석.
//
public final class RichMediaAnnotation extends NonDrawingAnnotation {
	
	public RichMediaAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}
	
	@Override
	public final String getTypeName() {
		return "RichMedia";
	}

	@Override
	public final String getSubtype() {
		return "RichMedia";
	}
	
}
