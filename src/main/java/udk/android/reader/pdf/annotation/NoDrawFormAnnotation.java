/*
 * Widget annotation for a form field with no recognised kind: the field data stays with the parent
 * class, while the draw override paints nothing.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;

//
// 미인식 폼 필드 주석.
//
public final class NoDrawFormAnnotation extends AbstractWidgetAnnotation {

	public NoDrawFormAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect, FormField formField, int attr) {
		super(pdf, pageZeroBasedPageNo, rect, formField, attr);
	}
	
	@Override
	public final void draw(Canvas canvas, float zoomLevel) {
		// Do nothing...
	}
	
}
