/*
 * Quiz annotation whose isFilled override always answers false, marking it as the outline-only
 * counterpart of the filled shape annotation.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;

//
// 개체 외곽선 주석.
//
public final class OutlineShapeAnnotation extends QuizAnnotation {
	
	public OutlineShapeAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect, FormField formField, int attr) {
		super(pdf, pageZeroBasedPageNo, rect, formField, attr);
	}
	
	@Override
	public final boolean isFilled() {
		return false;
	}
	
}
