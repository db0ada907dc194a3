/*
 * Quiz annotation whose isFilled override always answers true, marking it as the filled shape
 * variant beside the outline variant.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;

//
// 채워진 Shape 주석.
//
public final class FilledShapeAnnotation extends QuizAnnotation {
	
	public FilledShapeAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect, FormField formField, int attr) {
		super(pdf, pageZeroBasedPageNo, rect, formField, attr);
	}
	
	@Override
	public final boolean isFilled() {
		return true;
	}
	
}
