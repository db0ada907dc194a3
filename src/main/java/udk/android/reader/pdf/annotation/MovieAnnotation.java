/*
 * Movie annotation that reports "Movie" as both its type name and its subtype; drawing is left to
 * its non-drawing parent.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;

//
// Movie 주석.
//
public final class MovieAnnotation extends NonDrawingAnnotation {

	public MovieAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}
	
	@Override
	public final String getTypeName() {
		return "Movie";
	}

	@Override
	public final String getSubtype() {
		return "Movie";
	}
	
}
