/*
 * Builds the fixture PDFs with PDFBox. build assembles a fresh in-memory document, and plain and
 * encrypted save it under a fixed name in the given folder, replacing any earlier file there. Many
 * tests depend on the exact texts, positions and annotation order set here, so changing them
 * changes their expected values.
 */
package udk.android.reader.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.action.PDPageAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Makes the test PDFs: three US-letter pages of 24pt Helvetica text at (72, 700) —
 * "Hello world alpha", "beta gamma alpha", "delta"; on page 1 a link to http://example.com/ at
 * (72,600)-(200,620) and a link to page 3 at (72,560)-(200,580), and an open action; on page 2 a
 * note "first note" by "tester".
 */
public final class TestPdfs {

	/**
	 * Page n carries TEXTS[n-1]; tests expect these exact strings and their character offsets.
	 */
	public static final String[] TEXTS = { "Hello world alpha", "beta gamma alpha", "delta" };

	public static File plain(File dir) throws IOException {
		File file = new File(dir, "plain.pdf");
		try (PDDocument doc = build()) {
			doc.save(file);
		}
		return file;
	}

	public static File encrypted(File dir, String password) throws IOException {
		File file = new File(dir, "locked.pdf");
		try (PDDocument doc = build()) {
			// The owner password is the user password with a suffix, so opening needs only the
			// given password; a 128-bit key is used.
			StandardProtectionPolicy policy = new StandardProtectionPolicy(password + "-owner", password, new AccessPermission());
			policy.setEncryptionKeyLength(128);
			doc.protect(policy);
			doc.save(file);
		}
		return file;
	}

	/**
	 * Returns an open document that the caller must close, here through try-with-resources after
	 * saving.
	 */
	private static PDDocument build() throws IOException {
		PDDocument doc = new PDDocument();
		for (String text : TEXTS) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			doc.addPage(page);
			// Each page gets one text line at 72,700 in PDF space, measured up from the bottom; on
			// a 792-point page that baseline lies 92 from the top.
			try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
				cs.beginText();
				cs.setFont(PDType1Font.HELVETICA, 24);
				cs.newLineAtOffset(72, 700);
				cs.showText(text);
				cs.endText();
			}
		}
		PDPage first = doc.getPage(0);
		PDAnnotationLink uri = new PDAnnotationLink();
		// PDRectangle takes x, y, width and height, so 72,600 with 128 by 20 reaches 200,620.
		uri.setRectangle(new PDRectangle(72, 600, 128, 20));
		PDActionURI uriAction = new PDActionURI();
		uriAction.setURI("http://example.com/");
		uri.setAction(uriAction);
		PDAnnotationLink goTo = new PDAnnotationLink();
		goTo.setRectangle(new PDRectangle(72, 560, 128, 20));
		PDPageFitDestination dest = new PDPageFitDestination();
		// Page index 2 is the third page.
		dest.setPage(doc.getPage(2));
		PDActionGoTo goToAction = new PDActionGoTo();
		goToAction.setDestination(dest);
		goTo.setAction(goToAction);
		// Order matters: the URI link comes first and the page link second, as the tests index
		// them.
		first.setAnnotations(new ArrayList<PDAnnotation>(Arrays.asList(uri, goTo)));
		PDPageAdditionalActions pageActions = new PDPageAdditionalActions();
		// The open action is set on the first page only.
		pageActions.setO(new PDActionJavaScript("app.alert('open')"));
		first.setActions(pageActions);
		PDAnnotationText note = new PDAnnotationText();
		note.setRectangle(new PDRectangle(300, 500, 24, 24));
		note.setContents("first note");
		note.setTitlePopup("tester");
		// The note at 300,500 is the only annotation on the second page.
		doc.getPage(1).setAnnotations(new ArrayList<PDAnnotation>(Arrays.asList(note)));
		return doc;
	}
}
