/*
 * Reads and writes the form through PDFBox. getRootField builds the field tree once and maps each
 * widget dictionary to its field and its position among that field's widgets; createWidget uses
 * those maps to pick the annotation class for a widget. readValue and setValue move values between
 * a field and a widget's contents, buttons by export value. A field's widgets are found through
 * the annotation manager by full field name, loading page caches as needed, and custom entries on
 * a field's dictionary are read as booleans, numbers or strings.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.CheckBoxAnnotation;
import udk.android.reader.pdf.annotation.ComboBoxAnnotation;
import udk.android.reader.pdf.annotation.FormFieldWidgetAnnotation;
import udk.android.reader.pdf.annotation.HiddenFormAnnotation;
import udk.android.reader.pdf.annotation.NoDrawFormAnnotation;
import udk.android.reader.pdf.annotation.OutlineShapeAnnotation;
import udk.android.util.ErrorLogger;

/**
 * The document's form (PDFBox's AcroForm): its fields, their widgets as annotations (a widget's contents are
 * its field's value), values, and the fields' own entries (properties such as EZPDFTEST_SCORE).
 */
public class FormService {

	private final PDF pdf;
	private final PDDocument doc;
	private FormField root;
	/**
	 * Widget dictionary to its field; filled by getRootField and read by createWidget.
	 */
	private final Map<COSDictionary, FormField> fields = new HashMap<COSDictionary, FormField>();
	/**
	 * Widget dictionary to its index in the field's widget list.
	 */
	private final Map<COSDictionary, Integer> indexes = new HashMap<COSDictionary, Integer>();

	public FormService(PDF pdf, PDDocument doc) {
		this.pdf = pdf;
		this.doc = doc;
	}

	/** Whether this is the form of the document. */
	public boolean isOf(PDDocument doc) {
		return this.doc == doc;
	}

	/** The root of the field tree; null without a form. */
	public synchronized FormField getRootField() {
		// The AcroForm is asked for on every call, but the tree is built only while root is null;
		// a document without a form leaves root null and is asked again next time.
		PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
		if (root == null && form != null) {
			root = FormField.root(form.getFields());
			// Only terminal fields own widgets, but the tree holds both kinds, so every descendant
			// is visited and the rest are skipped.
			for (FormField f : root.getDescendantFields(false))
				if (f.field instanceof PDTerminalField) {
					List<PDAnnotationWidget> widgets = ((PDTerminalField) f.field).getWidgets();
					for (int i = 0; i < widgets.size(); i++) {
						fields.put(widgets.get(i).getCOSObject(), f);
						indexes.put(widgets.get(i).getCOSObject(), i);
					}
				}
		}
		return root;
	}

	/** The annotation of a widget as its field's kind asks. */
	public Annotation createWidget(int page, COSDictionary widget, double[] rect) {
		// Fills the widget maps before they are read.
		getRootField();
		FormField f = fields.get(widget);
		// A widget missing from the maps gets index 0.
		int index = indexes.containsKey(widget) ? indexes.get(widget) : 0;
		Annotation a;
		// A widget with no known field gets a NoDrawFormAnnotation without a field and skips the
		// export value step. The widget's own F entry is checked before the field's kind, so a
		// hidden text field still becomes HiddenFormAnnotation; the bit with value 2 is the PDF
		// Hidden flag.
		if (f == null)
			return new NoDrawFormAnnotation(pdf, page, rect, null, 0);
		else if ((widget.getInt(COSName.F, 0) & 2) != 0)
			a = new HiddenFormAnnotation(pdf, page, rect, f, index);
		else if (f.field instanceof PDTextField)
			a = new FormFieldWidgetAnnotation(pdf, page, rect, f, index);
		else if (f.field instanceof PDComboBox)
			a = new ComboBoxAnnotation(pdf, page, rect, f, index);
		else if (f.field instanceof PDCheckBox)
			a = new CheckBoxAnnotation(pdf, page, rect, f, index);
		else if (f.field instanceof PDRadioButton)
			a = new OutlineShapeAnnotation(pdf, page, rect, f, index);
		else
			a = new NoDrawFormAnnotation(pdf, page, rect, f, index);
		// Without an appearance dictionary n stays null and no export value is set.
		PDAppearanceEntry n = new PDAnnotationWidget(widget).getAppearance() == null ? null
				: new PDAnnotationWidget(widget).getAppearance().getNormalAppearance();
		// Normal appearance states other than Off are on-states; for a button each one is set in
		// turn, so with several the last in key order wins.
		if (f.field instanceof PDButton && n != null && n.isSubDictionary())
			for (COSName state : n.getSubDictionary().keySet())
				if (!"Off".equals(state.getName()))
					a.setExportValue(state.getName());
		return a;
	}

	/** Gives the widget its field's value as its contents (a button: its export value when it is on, else empty). */
	public void readValue(Annotation widget, FormField field) {
		// A check box widget with export value Yes gets Yes when the field's value is Yes, and an
		// empty string when it is Off or anything else.
		if (field.field instanceof PDButton)
			widget.setContents(widget.getExportValue() != null
					&& widget.getExportValue().equals(((PDButton) field.field).getValue()) ? widget.getExportValue() : "");
		else
			widget.setContents(field.getValue());
	}

	/** Gives the widget's field the widget's contents as its value (a button: on with its export value, else off). */
	public void setValue(Annotation widget, FormField field) {
		// Null contents count as empty, and an empty button value becomes Off, which unchecks it;
		// readValue then gives the widget an empty string again.
		String value = widget.getContents() == null ? "" : widget.getContents();
		try {
			field.field.setValue(field.field instanceof PDButton && value.isEmpty() ? "Off" : value);
		} catch (IOException e) {
			// A failed write is logged and not passed to the caller.
			ErrorLogger.log(e);
		}
	}

	/** Chooses the item of the field; its widgets show it. */
	public void selectChoice(ChoiceField field, int index) {
		// The index must lie within getItems(), or get throws IndexOutOfBoundsException.
		String value = field.getItems().get(index).getOptionValue();
		try {
			field.choice().setValue(value);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		// The widgets get the value as text even when the write failed.
		for (Annotation a : getAnnotations(field))
			a.setText(value);
	}

	/** The widgets of the field on every page (as the annotation manager holds them). */
	public List<Annotation> getAnnotations(FormField field) {
		List<Annotation> result = new ArrayList<Annotation>();
		// Pages run from 1 to the page count, and each page not yet cached gets loaded, so this
		// can read every page.
		for (int page = 1; page <= pdf.getPageCount(); page++)
			result.addAll(getAnnotationsOnPage(field, page));
		return result;
	}

	public List<Annotation> getAnnotationsOnPage(FormField field, int page) {
		List<Annotation> result = new ArrayList<Annotation>();
		AnnotationManager manager = pdf.getAnnotationManager();
		if (!manager.isPageCached(page))
			manager.loadPageCache(page, false);
		List<Annotation> annotations = manager.getPageAnnotations(page);
		// A null field or a page without annotations gives an empty list. Widgets match by full
		// field name, not by object, so separately made FormField objects for the same field still
		// match.
		for (int i = 0; field != null && annotations != null && i < annotations.size(); i++) {
			Annotation a = annotations.get(i);
			if (a instanceof FieldWidget && ((FieldWidget) a).getFormField() != null
					&& ((FieldWidget) a).getFormField().getFullName().equals(field.getFullName()))
				result.add(a);
		}
		return result;
	}

	private static COSBase property(FormField field, String key) {
		// getDictionaryObject resolves an indirect reference to its object; the root and a null
		// field have no entries and give null.
		return field == null || field.field == null ? null
				: field.field.getCOSObject().getDictionaryObject(COSName.getPDFName(key));
	}

	public boolean getBooleanProperty(FormField field, String key, boolean defaultValue) {
		COSBase p = property(field, key);
		// A boolean entry gives its value, and a string or name goes through Boolean.parseBoolean,
		// so "TRUE" gives true. A number gives false, since getStringProperty returns null for it,
		// and a missing entry gives defaultValue.
		return p instanceof COSBoolean ? ((COSBoolean) p).getValue()
				: p == null ? defaultValue : Boolean.parseBoolean(getStringProperty(field, key));
	}

	public double getNumberProperty(FormField field, String key) {
		COSBase p = property(field, key);
		if (p instanceof COSNumber)
			return ((COSNumber) p).doubleValue();
		// A string such as " 3.5 " is trimmed and gives 3.5. A missing entry, or one that is
		// neither number nor string nor name, gives 0; text that is not a number makes
		// Double.parseDouble throw NumberFormatException.
		String s = getStringProperty(field, key);
		return s == null ? 0 : Double.parseDouble(s.trim());
	}

	/** A string or name entry of the field; null when it has none. */
	public String getStringProperty(FormField field, String key) {
		COSBase p = property(field, key);
		// Numbers, booleans and every other entry type also give null.
		return p instanceof COSString ? ((COSString) p).getString() : p instanceof COSName ? ((COSName) p).getName() : null;
	}

	public String getTextProperty(FormField field, String key) {
		return getStringProperty(field, key);
	}

	public void hide(Annotation annotation) {
		// The manager does the hiding; show below undoes it with false.
		pdf.getAnnotationManager().setAnnotationHidden(annotation, true);
	}

	public void show(Annotation annotation) {
		pdf.getAnnotationManager().setAnnotationHidden(annotation, false);
	}
}
