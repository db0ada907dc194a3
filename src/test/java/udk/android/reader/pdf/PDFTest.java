/*
 * Exercises PDF on files from TestPdfs: password opening, page sizes, rendering, text positions
 * and search. It also covers annotation edits saved to a new file, and saves and page edits with
 * listener events. One PDF instance serves each test and is closed after it, so a test may reopen
 * it on another file. Native graphics mode gives rendered bitmaps real pixels to inspect.
 */
package udk.android.reader.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import udk.android.reader.ReaderAppContext;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.text.TextLine;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PDFTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final PDF pdf = new PDF();

	@After
	public void close() {
		pdf.close();
	}

	private PDF open() throws Exception {
		pdf.open(TestPdfs.plain(dir.getRoot()).getPath(), null, null);
		return pdf;
	}

	@Test
	public void opensWithPasswordAndMeasuresPages() throws Exception {
		File locked = TestPdfs.encrypted(dir.getRoot(), "secret");
		try {
			// A wrong password throws with the PASSWORD code and leaves the document closed.
			pdf.open(locked.getPath(), "wrong", null);
			fail();
		} catch (PDFException e) {
			assertEquals(PDFException.PASSWORD, e.getCode());
			assertFalse(pdf.isOpened());
		}
		pdf.open(locked.getPath(), "secret", null);
		assertEquals(3, pdf.getPageCount());
		// Sizes scale points by zoom: a letter page is 612 by 792 points, so zoom 2 gives 1224 by
		// 1584.
		assertEquals(1224, pdf.getPageWidth(2, 2f));
		assertEquals(1584, pdf.getPageHeight(3, 2f));
		// An open document is registered under its id in ReaderAppContext, and closing removes it.
		assertEquals(pdf, ReaderAppContext.getInstance().getPdf(pdf.getDocumentId()));
		pdf.close();
		assertFalse(pdf.isOpened());
		assertNull(ReaderAppContext.getInstance().getPdf(pdf.getDocumentId()));
	}

	/**
	 * Scans the half-open rectangle for any pixel whose red channel is under 100, taken as dark
	 * text on white paper.
	 */
	private static boolean hasDark(Bitmap b, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (Color.red(b.getPixel(x, y)) < 100)
					return true;
		return false;
	}

	@Test
	public void rendersPageAndTile() throws Exception {
		open();
		// At zoom 1 the bitmap is 612 pixels wide. The text baseline sits 700 points up from the
		// bottom, 92 from the top, so 24-point glyphs fall in the 70 to 95 band checked; the area
		// right of and below the line stays blank.
		Bitmap page = pdf.renderPage(1, 1f);
		assertEquals(612, page.getWidth());
		assertTrue(hasDark(page, 72, 70, 262, 95));
		assertFalse(hasDark(page, 300, 120, 600, 780));
		assertEquals(Color.WHITE, page.getPixel(400, 400));
		// At zoom 2 a 400 by 60 tile at 140,140 covers page points 70 to 270 across and 70 to 100
		// down, taking in the text; one at 600,600 covers 300 to 350, empty paper.
		Bitmap tile = pdf.renderTile(1, 2f, 140, 140, 400, 60, PDF.RenderPurpose.TILE);
		assertEquals(400, tile.getWidth());
		assertTrue(hasDark(tile, 0, 0, 400, 60));
		assertFalse(hasDark(pdf.renderTile(1, 2f, 600, 600, 100, 100, PDF.RenderPurpose.TILE), 0, 0, 100, 100));
	}

	@Test
	public void readsTextWithPositions() throws Exception {
		open();
		// Positions are a page and a character offset; 0 to 1000 takes in page 1's single line.
		List<TextLine> lines = pdf.getTextLines(new PdfPosition(1, 0), new PdfPosition(1, 1000));
		assertEquals(1, lines.size());
		assertEquals("Hello world alpha", lines.get(0).getText());
		RectF line = lines.get(0).getBounds(1f);
		assertEquals(72f, line.left, 1f);
		assertEquals(92f, line.bottom, 2f);
		// Offsets 6 to 10 span world, since Hello and its space fill 0 to 5; the ends may come in
		// either order and both are included.
		assertEquals("world", pdf.getTextBetween(1, new PdfPosition(1, 10), new PdfPosition(1, 6)));
		RectF world = pdf.getTextLines(new PdfPosition(1, 6), new PdfPosition(1, 10)).get(0).getBounds(1f);
		assertTrue(world.left > line.left + 40 && world.right < line.right - 40);
		// getPosition takes pixels at the given zoom, hence the doubling. Just inside world's left
		// edge gives 6; past the line's right end the result snaps to 16, the last a of alpha.
		assertEquals(6, pdf.getPosition(1, 2f, (world.left + 1) * 2, line.centerY() * 2).offset);
		assertEquals(16, pdf.getPosition(1, 2f, (line.right + 5) * 2, line.centerY() * 2).offset);
		// Blank paper, farther than a line's height from any character, has no position.
		assertNull(pdf.getPosition(3, 1f, 0, 0));
	}

	@Test
	public void searchesAcrossPages() throws Exception {
		open();
		// Search ignores case: ALPHA matches alpha on pages 1 and 2, and the first hit lies right
		// of 150 points, after Hello world.
		List<SearchHit> hits = pdf.search("ALPHA");
		assertEquals(2, hits.size());
		assertEquals(1, hits.get(0).getPage());
		assertEquals(2, hits.get(1).getPage());
		RectF bounds = hits.get(0).getOption().getBounds(1f);
		assertTrue(bounds.left > 150 && bounds.top < 92 && bounds.bottom > 70);
		// Search also leaves highlights on the pages, one line on page 2.
		assertEquals(1, pdf.getPageHighlights().getLines(2).size());
		assertTrue(pdf.search("zebra").isEmpty());
	}

	/**
	 * A minimal annotation that draws nothing, used to add a new annotation through the public
	 * API.
	 */
	static final class Square extends Annotation {
		Square(PDF pdf, int page, double[] rect) {
			super(pdf, page, rect);
		}

		@Override
		public void draw(Canvas canvas, float zoom) {
		}

		@Override
		public String getSubtype() {
			return "Square";
		}

		@Override
		public String getTypeName() {
			return "Square";
		}
	}

	@Test
	public void writesAnnotations() throws Exception {
		open();
		Annotation note = pdf.getAnnotations(2).get(0);
		assertEquals("first note", note.getContents());
		assertEquals("tester", note.getAuthor());
		// The note's rectangle from TestPdfs starts at x 300.
		assertEquals(300, note.getRect(1f).left, 0.5);
		note.setContents("changed");
		pdf.updateContents(note);
		Annotation square = new Square(pdf, 3, new double[] { 100, 100, 200, 150 });
		square.setContents("added");
		square.setColor(0xFFFF0000);
		assertTrue(pdf.addAnnotation(square));
		// Page 1 starts with two links, so removing one leaves one after reloading.
		pdf.removeAnnotation(pdf.getAnnotations(1).get(0));
		File copy = new File(dir.getRoot(), "copy.pdf");
		assertTrue(pdf.saveAs(copy.getPath()));
		pdf.close();

		pdf.open(copy.getPath(), null, null);
		assertEquals("changed", pdf.getAnnotations(2).get(0).getContents());
		assertEquals(1, pdf.getAnnotations(1).size());
		// The added square is read through page 3's cache and must keep its text, colour and
		// rectangle exactly.
		PageCache cache = pdf.readPageCache(3, PageCache.DEFAULT_TYPE);
		assertTrue(cache.load());
		Annotation added = cache.getAnnotations().get(0);
		assertEquals("added", added.getContents());
		assertEquals(0xFFFF0000, added.getColor());
		assertEquals(new RectF(100, 100, 200, 150), added.getRect(1f));
	}

	@Test
	public void savesAndEditsPagesTellingListeners() throws Exception {
		File file = TestPdfs.plain(dir.getRoot());
		pdf.open(file.getPath(), null, null);
		List<String> events = new ArrayList<String>();
		pdf.addListener(new PdfListener() {
			@Override
			public void onSaved(PdfEvent event) {
				events.add("saved" + event.changed);
			}

			@Override
			public void onRecreate() {
				events.add("recreate");
			}
		});
		long before = file.lastModified();
		// Ageing the file by ten seconds lets the check below show that save really wrote it.
		file.setLastModified(before - 10000);
		assertTrue(pdf.save());
		assertTrue(file.lastModified() > before - 10000);
		File other = new File(dir.getRoot(), "other.pdf"), copy = new File(dir.getRoot(), "copy.pdf");
		assertTrue(pdf.saveAs(other.getPath()));
		assertTrue(pdf.saveCopy(copy.getPath()));
		// saveAs moves the open document to the new path, while saveCopy writes a file and leaves
		// the path alone.
		assertEquals(other.getPath(), pdf.getFilePath());
		assertTrue(copy.length() > 0);
		// Inserting a blank page at 2 gives Hello, blank, beta, delta; deleting page 1 then leaves
		// blank, beta, delta, so page 2 starts with beta.
		pdf.insertPage(2);
		assertEquals(4, pdf.getPageCount());
		assertEquals("", pdf.getTextBetween(2, new PdfPosition(2, 0), new PdfPosition(2, 100)));
		pdf.deletePage(1);
		assertEquals(3, pdf.getPageCount());
		assertTrue(pdf.getTextBetween(2, new PdfPosition(2, 0), new PdfPosition(2, 100)).startsWith("beta"));
		// Each save reports its changed flag, false for save and true for the other two, and each
		// page edit asks the listeners to recreate.
		assertEquals("[savedfalse, savedtrue, savedtrue, recreate, recreate]", events.toString());
	}
}
