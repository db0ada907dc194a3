/*
 * Implemented by widget annotations so form code can reach their field and their place among its
 * widgets.
 */
package udk.android.reader.pdf.form;

/**
 * A widget annotation of a form field.
 */
public interface FieldWidget {

	FormField getFormField();

	/** The widget's index among its field's widgets. */
	int getFormIndex();

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
