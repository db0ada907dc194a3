/*
 * Wraps the PDFBox field tree: of picks a subclass by PDFBox field type and recurses into kids,
 * and root gathers the top-level fields under a node with no field. getDescendantFields walks the
 * children lists; names, values and requirement checks read the wrapped field, with defaults for
 * the root.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of the document's form (over PDFBox's PDField); the root (no field) holds the top-level fields.
 */
public class FormField {

	final PDField field;
	private final List<FormField> children = new ArrayList<FormField>();

	FormField(PDField field) {
		this.field = field;
	}

	/** The field as the class of its kind, with its kids. */
	static FormField of(PDField field) {
		// The order matters: text, choice and radio fields get their own classes, a non-terminal
		// field a plain FormField, and every other terminal field (check boxes, push buttons,
		// signatures) a BaseFormField.
		FormField f = field instanceof PDTextField ? new TextField((PDTextField) field)
				: field instanceof PDChoice ? new ChoiceField((PDChoice) field)
						: field instanceof PDRadioButton ? new RadioField((PDButton) field)
								: field instanceof PDNonTerminalField ? new FormField(field) : new BaseFormField(field);
		if (field instanceof PDNonTerminalField)
			for (PDField kid : ((PDNonTerminalField) field).getChildren())
				f.children.add(of(kid));
		return f;
	}

	static FormField root(List<PDField> fields) {
		FormField root = new FormField(null);
		for (PDField f : fields)
			root.children.add(of(f));
		return root;
	}

	/** The fields under this one; terminalOnly: the leaves alone. */
	public List<FormField> getDescendantFields(boolean terminalOnly) {
		List<FormField> result = new ArrayList<FormField>();
		for (FormField c : children) {
			// Pre-order, each field before its kids: A with kids B and C gives [A, B, C], or [B,
			// C] with terminalOnly. A non-terminal field with no kids counts as a leaf.
			if (!terminalOnly || c.children.isEmpty())
				result.add(c);
			result.addAll(c.getDescendantFields(terminalOnly));
		}
		return result;
	}

	public String formatDisplay(String value) {
		return value;
	}

	public String getFullName() {
		// The root has no field and gives empty names.
		return field == null ? "" : field.getFullyQualifiedName();
	}

	public String getName() {
		return field == null ? "" : field.getPartialName();
	}

	/** The field's value; a choice field's is its chosen item, empty when none is. */
	public String getValue() {
		if (field instanceof PDChoice)
			return ((PDChoice) field).getValue().isEmpty() ? "" : ((PDChoice) field).getValue().get(0);
		// The root gives null.
		return field == null ? null : field.getValueAsString();
	}

	/** Required fields are shown highlighted. */
	public boolean isHighlighted() {
		return isRequired();
	}

	public boolean isRequired() {
		return field != null && field.isRequired();
	}

	/** Whether the value is acceptable as the field's value: a required field needs one. */
	public boolean isValid(String value) {
		// For a required field null and "" fail while " " passes; a field that isn't required
		// accepts anything, null too.
		return !isRequired() || (value != null && !value.isEmpty());
	}

	/** Whether the typed text may stand in the field. */
	public boolean validateInput(String text) {
		return true;
	}
}
