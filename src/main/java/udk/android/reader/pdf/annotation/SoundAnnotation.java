/*
 * Square annotation that reports "Sound" as both type name and subtype; drawing is left to its
 * non-drawing parent class.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;

//
// Sound 주석.
//
public final class SoundAnnotation extends NonDrawingAnnotation {
	
	public SoundAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}
	
	@Override
	public final String getTypeName() {
		return "Sound";
	}

	@Override
	public final String getSubtype() {
		return "Sound";
	}
	
}
