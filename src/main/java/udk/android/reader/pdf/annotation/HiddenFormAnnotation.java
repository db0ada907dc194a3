/*
 * Widget annotation for a hidden form field: it keeps the field, rect and attr values through its
 * parent constructor but draws nothing on the page.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;

//
// Hidden 폼 필드 주석.
//
public final class HiddenFormAnnotation extends AbstractWidgetAnnotation {

	public HiddenFormAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect, FormField formField, int attr) {
		super(pdf, pageZeroBasedPageNo, rect, formField, attr);
	}
	
	/**
	 * An empty body, so the field is never painted at any zoom level.
	 */
	@Override
	public final void draw(Canvas canvas, float zoomLevel) {
		// Do nothing...
	}
	
}
