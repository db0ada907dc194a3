/*
 * Check box widget built by FormService.createWidget, which also sets its export value from the
 * widget's appearance state that isn't Off.
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;

/**
 * A check box widget; its export value is the value it gives its field when checked.
 */
public final class CheckBoxAnnotation extends QuizAnnotation {

	public CheckBoxAnnotation(PDF pdf, int pageIndex, double[] coords, FormField formField, int formIndex) {
		super(pdf, pageIndex, coords, formField, formIndex);
	}
}
