/*
 * Reads link and page-open actions from the TestPdfs file through NativeActions. NativeActions
 * works on the document handle and on annotation indexes taken from an open PDF. The page is
 * locked around the reads and unlocked before closing.
 */
package udk.android.reader.pdf;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import udk.android.reader.pdf.annotation.Annotation;

/**
 * Reads actions as Action's natives do (Action joins the build with AnnotationManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionReadTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsLinkAndPageActions() throws Exception {
		PDF pdf = new PDF();
		pdf.open(TestPdfs.plain(dir.getRoot()).getPath(), null, null);
		int doc = pdf.getHandle();
		List<Annotation> links = pdf.getAnnotations(1);
		pdf.lockPage(1);
		// The annotation's reference number is mapped to the index the native calls take; the
		// first link is the one with the URI action.
		int uri = NativeActions.annotationAction(doc, pdf.getAnnotationIndex(links.get(0).getRefNo()), null);
		assertEquals(1, NativeActions.type(doc, uri));
		assertEquals("http://example.com/", NativeActions.destUri(doc, uri));
		int goTo = NativeActions.annotationAction(doc, pdf.getAnnotationIndex(links.get(1).getRefNo()), null);
		assertEquals(3, NativeActions.type(doc, goTo));
		// The go-to link targets TestPdfs' page index 2, which reads back as page 3.
		assertEquals(3, NativeActions.destPage(doc, goTo));
		// With PO as the last argument a page action is read instead; TestPdfs gives only the
		// first page an open script, and the next call yields 0.
		int open = NativeActions.annotationAction(doc, 0, "PO");
		assertEquals(13, NativeActions.type(doc, open));
		assertEquals("app.alert('open')", NativeActions.script(doc, open));
		assertEquals(0, NativeActions.annotationAction(doc, 1, "PO"));
		pdf.unlockPage();
		pdf.close();
	}
}
