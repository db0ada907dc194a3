/*
 * Drives PDFView under Robolectric on generated PDFs to check how it starts the USB pen with no
 * device, how it types into a form text field through its InputConnection within the field's
 * MaxLen, how an empty combo box is handled through its properties dialog, and how link taps
 * behave. Tests reuse ViewCoreTest.tap and at for gestures and PDFViewTest.show and idle for
 * setup. Results are saved into the PDF and read back with PDFBox, so the checks cover the written
 * file, not only the view's state.
 */
package udk.android.reader.view.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.annotation.FormPdfs;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;

/** Typing into a form field, link taps and the USB pen, through PDFView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewInteractTest {

	/**
	 * Each test writes its PDF into this folder, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void reset() {
		// The pen flag is static, so it is switched off again after penWithoutDeviceLogsAndGoesOn
		// sets it.
		LibConfiguration.useInoteDevice = false;
	}

	/** The USB pen is opened with the view; with no device it logs and the view goes on. */
	@Test
	public void penWithoutDeviceLogsAndGoesOn() {
		// Set before show, because the pen is opened as the view is created.
		LibConfiguration.useInoteDevice = true;
		PDFView view = PDFViewTest.show();
		assertFalse(InoteDevice.getInstance().isOpen);
		boolean logged = false;
		// Looks under the tag udk for an error log whose throwable is a ClassNotFoundException,
		// which is what a pen start with no device leaves.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("udk"))
			logged |= item.type == Log.ERROR && item.throwable instanceof ClassNotFoundException;
		assertTrue(logged);
		assertTrue(view.isAttachedToWindow());
	}

	/**
	 * A tap on a form text field starts typing; keys through the view's InputConnection change its value,
	 * saved into the PDF. Past the field's MaxLen (5) a key is refused, also (without hanging) at the start of a text already too long.
	 */
	@Test
	public void typingIntoFormFieldChangesItsValue() throws Exception {
		PDFView view = PDFViewTest.show();
		view.open(FormPdfs.build(dir.getRoot()).getPath(), 1);
		FreeTextAnnotation name = (FreeTextAnnotation) view.getPageAnnotations().get(0);
		// Seven characters, more than the field's MaxLen of 5, so the field starts out already too
		// long.
		view.getPdf().getAnnotationManager().updateAnnotationContents(name, "abcdefg", false);
		PDFViewTest.idle();
		// Page point (150, 72) is on the name field; the tap starts text input for it.
		ViewCoreTest.tap(view, ViewCoreTest.at(view, 150, 72));
		PdfInputConnection input = (PdfInputConnection) view.onCreateInputConnection(new EditorInfo());
		input.setCursorPosition(0);
		// At the start of a text that is already too long, the key is refused and the text stays
		// as it was.
		type(input, KeyEvent.KEYCODE_X);
		assertEquals("abcdefg", name.getText());
		input.setCursorPosition(7);
		int del = KeyEvent.KEYCODE_DEL;
		type(input, del, del, del, del, del, del, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_M, del,
				KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_R);
		// save must succeed before the file is read back with PDFBox.
		assertTrue(view.getPdf().save());
		try (PDDocument doc = PDDocument.load(new File(view.getPdf().getFilePath()))) {
			assertEquals("kimbe", doc.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
		}
	}

	/** An empty combo box shows no text and, its properties dialog confirmed with a new name, stays empty in the PDF. */
	@Test
	public void emptyComboBoxConfirmedStaysEmpty() throws Exception {
		PDFView view = PDFViewTest.show();
		view.open(FormPdfs.build(dir.getRoot()).getPath(), 1);
		PDFViewTest.idle();
		// Page point (150, 102) is on the combo box; the tap opens its properties dialog.
		ViewCoreTest.tap(view, ViewCoreTest.at(view, 150, 102));
		assertEquals("", ((FreeTextAnnotation) view.getPageAnnotations().get(1)).getText());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Puts the new name into the first EditText in the dialog's view.
		AnnotationToolbarTest.find(shadowOf(dialog).getView(), EditText.class).get(0).setText("Kim");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PDFViewTest.idle();
		assertTrue(view.getPdf().save());
		try (PDDocument doc = PDDocument.load(new File(view.getPdf().getFilePath()))) {
			// V is read straight from the field dictionary and must be the empty string.
			assertEquals("", doc.getDocumentCatalog().getAcroForm().getField("color").getCOSObject().getString(COSName.V));
		}
	}

	/** A tap on a link opens its URI through an Intent; a tap on a page link turns to its page. */
	@Test
	public void tapOnLinkOpensItsUriOrPage() throws Exception {
		PDFView view = PDFViewTest.show();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		// Page point (136, 182) is on the URI link; the Intent is started from the view's
		// activity.
		ViewCoreTest.tap(view, ViewCoreTest.at(view, 136, 182));
		Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/", intent.getDataString());
		Thread.sleep(300); // apart from the first tap by more than a double tap's time
		// Page point (136, 222) is on the link to page 3.
		ViewCoreTest.tap(view, ViewCoreTest.at(view, 136, 222));
		assertEquals(3, view.getCurrentPage());
	}

	private static void type(InputConnection input, int... keys) {
		for (int key : keys) {
			// Only key-up events are sent, and the looper is idled after each so the view applies
			// one key before the next arrives.
			input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			PDFViewTest.idle();
		}
	}
}
