/*
 * Builds, with PDFBox, the two-page Letter form PDF used by the form, quiz and action tests, and
 * saves it as form.pdf in the given folder. build sets the static form, page and y, and the
 * helpers read them. Each new widget goes on the current page 30 points below the previous one,
 * and y starts at 740 again for each page. Fields are tied into the tree by adopt through Parent
 * and Kids. Only the top-level fields are added to the form's field list; their descendants reach
 * the form through their parents.
 */
package udk.android.reader.pdf.annotation;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.action.PDPageAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes a form PDF. Page 1: required comb text field "name" (MaxLen 5), combo box "color" (red, green, blue), check
 * box "agree" (on: Yes), radio buttons "size" (S, M), the quiz section EZPDFTEST_S1: question 1 (answer "Seoul", a
 * text answer), question 2 (answer "B", radio answers A and B), question 3 (answer "4^4" in any order, text answers A.1
 * and A.2) and SCORE (perfect score 100, format "&lt;S&gt;/&lt;P&gt;").
 * Page 2: text field "calc" whose action is the script "6*7", two unnamed screen annotations with rendition
 * actions (play; close, with an embedded zip-html clip holding index.html), and page open and close actions (URIs
 * http://example.com/open and /close).
 */
public final class FormPdfs {

	/**
	 * State shared by build and the helpers while one document is being made.
	 */
	private static PDAcroForm form;
	private static PDPage page;
	/**
	 * After each widget is placed, y is that widget's lower edge.
	 */
	private static float y;

	private FormPdfs() {
	}

	public static File build(File dir) throws IOException {
		File file = new File(dir, "form.pdf");
		// try-with-resources closes the document after it is saved, and also when an exception is
		// thrown.
		try (PDDocument doc = new PDDocument()) {
			page = new PDPage(PDRectangle.LETTER);
			doc.addPage(page);
			form = new PDAcroForm(doc);
			doc.getDocumentCatalog().setAcroForm(form);
			PDResources dr = new PDResources();
			// Default resources and default appearance give fields without their own appearance
			// 10-point Helvetica, with "0 g" filling the text black.
			dr.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
			form.setDefaultResources(dr);
			form.setDefaultAppearance("/Helv 10 Tf 0 g");
			y = 740;
			// Top-level fields are added to this list; a field that has a parent is left out of
			// it.
			List<PDField> top = form.getFields();
			PDTextField name = new PDTextField(form);
			name.setMaxLen(5);
			// With MaxLen 5, the comb flag splits the field into five equal cells, one character
			// in each.
			name.setComb(true);
			name.setRequired(true);
			top.add(place(name, "name", null));
			PDComboBox combo = new PDComboBox(form);
			combo.setOptions(Arrays.asList("red", "green", "blue"));
			top.add(place(combo, "color", null));
			// The check box gets one widget for its on state "Yes"; the radio group gets widget 0
			// for S and widget 1 for M.
			top.add(button(doc, new PDCheckBox(form), "agree", null, "Yes"));
			top.add(button(doc, new PDRadioButton(form), "size", null, "S", "M"));
			// The groups give dotted full names, such as the section's name followed by .1.Q for
			// the first question.
			PDNonTerminalField section = group("EZPDFTEST_S1", null), q1 = group("1", section), q2 = group("2", section);
			PDTextField question = (PDTextField) place(new PDTextField(form), "Q", q1);
			// The expected answer is written straight into the field's dictionary under a custom
			// key.
			question.getCOSObject().setString("EZPDFTEST_ANSWER", "Seoul");
			place(new PDTextField(form), "A", q1);
			question = (PDTextField) place(new PDTextField(form), "Q", q2);
			question.getCOSObject().setString("EZPDFTEST_ANSWER", "B");
			button(doc, new PDRadioButton(form), "A", q2, "A", "B");
			// SCORE hangs directly under the section, with its perfect score and its format string
			// as custom keys.
			PDField score = place(new PDTextField(form), "SCORE", section);
			score.getCOSObject().setInt("EZPDFTEST_PERFECT_SCORE", 100);
			score.getCOSObject().setString("EZPDFTEST_SCORE_FORMAT", "<S>/<P>");
			// Question 3 has a nested group A, and its two answer fields end up named ...3.A.1 and
			// ...3.A.2.
			PDNonTerminalField q3 = group("3", section), a3 = group("A", q3);
			question = (PDTextField) place(new PDTextField(form), "Q", q3);
			question.getCOSObject().setString("EZPDFTEST_ANSWER", "4^4");
			question.getCOSObject().setString("EZPDFTEST_TYPE", "MultiText");
			question.getCOSObject().setBoolean("EZPDFTEST_ANSWER_IGNORE_ORDER", true);
			place(new PDTextField(form), "1", a3);
			place(new PDTextField(form), "2", a3);
			// The section is added to the top level only after all its descendants are attached.
			top.add(section);

			// Switching page here puts every later widget on page 2, starting again from y 740.
			page = new PDPage(PDRectangle.LETTER);
			doc.addPage(page);
			y = 740;
			PDField calc = place(new PDTextField(form), "calc", null);
			((PDTextField) calc).getWidgets().get(0).setAction(new PDActionJavaScript("6*7"));
			// calc has no parent, so it is added to the top level like the page 1 fields.
			top.add(calc);
			COSDictionary media = new COSDictionary(), clip = new COSDictionary(), spec = new COSDictionary(),
					ef = new COSDictionary();
			// Chain of media dictionaries: C holds the clip, whose CT gives its content type and
			// whose D holds a file spec with the zip as its embedded F stream.
			media.setItem(COSName.C, clip);
			clip.setString(COSName.getPDFName("CT"), "application/vnd.ezpdf.zip-html");
			clip.setItem(COSName.D, spec);
			spec.setItem(COSName.EF, ef);
			ef.setItem(COSName.F, new PDStream(doc, new ByteArrayInputStream(zip("index.html", "<p>hi</p>"))));
			// Two screen annotations whose rendition OP is 0 and 1; only the second is given the
			// media.
			for (int op = 0; op < 2; op++) {
				COSDictionary screen = new COSDictionary();
				screen.setItem(COSName.TYPE, COSName.ANNOT);
				screen.setName(COSName.SUBTYPE, "Screen");
				// PDRectangle takes x, y, width, height, so the screens sit at x 50 and x 250,
				// each 100 x 100, with their bottom at 400.
				screen.setItem(COSName.RECT, new PDRectangle(50 + 200 * op, 400, 100, 100).getCOSArray());
				COSDictionary rendition = new COSDictionary();
				rendition.setName(COSName.S, "Rendition");
				rendition.setInt(COSName.getPDFName("OP"), op);
				if (op == 1)
					rendition.setItem(COSName.R, media);
				screen.setItem(COSName.A, rendition);
				((COSArray) page.getCOSObject().getDictionaryObject(COSName.ANNOTS)).add(screen);
			}
			// The page open (O) and close (C) actions are attached to page 2 only.
			PDPageAdditionalActions actions = new PDPageAdditionalActions();
			actions.setO(uri("http://example.com/open"));
			actions.setC(uri("http://example.com/close"));
			page.setActions(actions);
			doc.save(file);
		}
		return file;
	}

	/**
	 * Makes an in-memory zip with one UTF-8 entry; closing the stream finishes the archive before
	 * the bytes are taken.
	 */
	private static byte[] zip(String name, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry(name));
			out.write(text.getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}

	private static PDActionURI uri(String uri) {
		PDActionURI action = new PDActionURI();
		action.setURI(uri);
		return action;
	}

	private static PDNonTerminalField group(String name, PDNonTerminalField parent) {
		PDNonTerminalField field = new PDNonTerminalField(form);
		field.setPartialName(name);
		// The cast holds because adopt returns the same field it was given.
		return (PDNonTerminalField) adopt(field, parent);
	}

	/**
	 * With a parent, sets the field's Parent and appends it to the parent's Kids, creating Kids
	 * for the first child; with null it changes nothing, and the caller adds the field to the top
	 * level.
	 */
	private static PDField adopt(PDField field, PDNonTerminalField parent) {
		if (parent != null) {
			field.getCOSObject().setItem(COSName.PARENT, parent);
			COSArray kids = (COSArray) parent.getCOSObject().getDictionaryObject(COSName.KIDS);
			if (kids == null)
				parent.getCOSObject().setItem(COSName.KIDS, kids = new COSArray());
			kids.add(field);
		}
		return field;
	}

	/** One widget 200 x 20 under the last, on the page. */
	private static PDAnnotationWidget widget(PDAnnotationWidget w) throws IOException {
		// y is lowered before it is used, so widgets are 20 tall with a 10-point gap between them;
		// the first widget on a page spans y 710 to 730.
		w.setRectangle(new PDRectangle(50, y -= 30, 200, 20));
		// The widget records its page and is also added to that page's annotation list.
		w.setPage(page);
		page.getAnnotations().add(w);
		return w;
	}

	private static PDField place(PDTextField field, String name, PDNonTerminalField parent) throws IOException {
		field.setPartialName(name);
		// Text and combo fields come with one widget of their own, which is placed here.
		widget(field.getWidgets().get(0));
		return adopt(field, parent);
	}

	private static PDField place(PDComboBox field, String name, PDNonTerminalField parent) throws IOException {
		field.setPartialName(name);
		widget(field.getWidgets().get(0));
		return adopt(field, parent);
	}

	/** A check box or radio group with a widget for each on state. */
	private static PDField button(PDDocument doc, PDButton field, String name, PDNonTerminalField parent, String... states)
			throws IOException {
		field.setPartialName(name);
		List<PDAnnotationWidget> widgets = new ArrayList<PDAnnotationWidget>();
		// Each state gets its own widget, whose normal appearance holds that state and Off; every
		// widget starts as Off, so nothing is selected in the new file.
		for (String state : states) {
			PDAnnotationWidget w = widget(new PDAnnotationWidget());
			COSDictionary n = new COSDictionary();
			n.setItem(state, new PDAppearanceStream(doc));
			n.setItem("Off", new PDAppearanceStream(doc));
			PDAppearanceDictionary ap = new PDAppearanceDictionary();
			ap.getCOSObject().setItem(COSName.N, n);
			w.setAppearance(ap);
			w.setAppearanceState("Off");
			widgets.add(w);
		}
		// Replaces the field's default widget list with the widgets made above.
		field.setWidgets(widgets);
		return adopt(field, parent);
	}
}
