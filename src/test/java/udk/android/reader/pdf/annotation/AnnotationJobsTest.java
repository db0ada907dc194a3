/*
 * Tests for AnnotationManager on the plain test PDF. Each test creates annotations through the
 * manager (text markups, notes, text boxes, ink, shapes, an image, replies), checks their drawing
 * or in-memory state, then saves, reopens and checks what is read back. Each test opens a fresh
 * copy of the PDF in its own temporary folder and closes it afterwards. reread replaces both the
 * pdf and manager fields, so any manager call made after it acts on the reopened document. Page 1
 * of the plain PDF already holds two annotations, and the annotation counts below include them.
 */
package udk.android.reader.pdf.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.TestPdfs;

/**
 * Annotations made, changed and removed through AnnotationManager, saved into the PDF and read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class AnnotationJobsTest {

	/**
	 * JUnit gives each test a new folder here and deletes it afterwards, so a test's saved changes
	 * never reach another test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private PDF pdf = new PDF();
	/**
	 * Reset by reread from the reopened document; an annotation or manager taken earlier still
	 * belongs to the closed one.
	 */
	private AnnotationManager manager;
	private Activity activity;

	@Before
	public void open() throws Exception {
		pdf.open(TestPdfs.plain(dir.getRoot()).getPath(), null, null);
		manager = pdf.getAnnotationManager();
		// A real Robolectric activity, used as the context for the confirm dialog, the note menu
		// and the setters that store defaults in the settings.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void close() {
		pdf.close();
	}

	/** Saves, opens the file again and returns the page's annotations as read. */
	private List<Annotation> reread(int page) {
		// The save has to succeed, or the reopened file would not hold the changes being checked;
		// the path is read before close so the same file can be opened again.
		assertTrue(pdf.save());
		String path = pdf.getFilePath();
		pdf.close();
		pdf = new PDF();
		pdf.open(path, null, null);
		manager = pdf.getAnnotationManager();
		// Pages are numbered from 1 here, and the returned annotations come from the new document.
		return pdf.getAnnotations(page);
	}

	/**
	 * Returns the single annotation of the type and fails when there is none or more than one; the
	 * unchecked cast is guarded by isInstance, so subclasses of the type also count.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T only(List<Annotation> list, Class<T> type) {
		T found = null;
		for (Annotation a : list)
			if (type.isInstance(a)) {
				assertNull(found);
				found = (T) a;
			}
		assertNotNull(type.getSimpleName(), found);
		return found;
	}

	/**
	 * Draws the annotation alone at zoom 1 on a white 612 x 792 bitmap (a Letter page in points)
	 * and samples it at fractions of its bounds; for bounds 100..200 wide, fx 0.5 gives x 150, and
	 * int truncation rounds down.
	 */
	private static int pixelAt(Annotation a, float fx, float fy) {
		Bitmap bitmap = Bitmap.createBitmap(612, 792, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		a.draw(new Canvas(bitmap), 1);
		RectF r = a.getBounds(1);
		return bitmap.getPixel((int) (r.left + r.width() * fx), (int) (r.top + r.height() * fy));
	}

	@Test
	public void marksTextRangesDrawsSavesAndReadsThem() {
		// These static colours are set before the markups are made, and the checks below expect
		// the highlight in menuColor, the strikeout in red and the underline in blue.
		LibConfiguration.menuColor = Color.YELLOW;
		LibConfiguration.selectionColor = Color.RED;
		LibConfiguration.bookmarkColor = Color.BLUE;
		// Positions are (page, character index) with an inclusive end, so 0..4 covers the five
		// characters of the first word; the other two ranges pick the next words after a
		// one-character gap.
		MarkupAnnotation highlight = manager.addHighlightAnnotation(1, new PdfPosition(1, 0), new PdfPosition(1, 4));
		MarkupAnnotation strike = manager.addStrikeoutAnnotation(1, new PdfPosition(1, 6), new PdfPosition(1, 10));
		MarkupAnnotation underline = manager.addUnderlineAnnotation(1, new PdfPosition(1, 12), new PdfPosition(1, 16));
		assertEquals("Hello", manager.getMarkedText(highlight));
		assertEquals(Color.YELLOW, pixelAt(highlight, 0.5f, 0.5f));
		// The strikeout is checked loosely, only for a full red channel and green under half, so
		// any strongly red pixel at the centre passes.
		assertEquals(0xFF, Color.red(pixelAt(strike, 0.5f, 0.5f)));
		assertTrue(Color.green(pixelAt(strike, 0.5f, 0.5f)) < 0x80);
		// The underline is drawn at its bottom edge: the pixel at 98% of the height is blue while
		// the centre stays white.
		assertEquals(Color.BLUE, pixelAt(underline, 0.5f, 0.98f));
		assertEquals(Color.WHITE, pixelAt(underline, 0.5f, 0.5f));
		RectF bounds = highlight.getBounds(1);
		// At zoom 2 containsPoint expects view coordinates, so the zoom-1 centre is doubled.
		assertTrue(highlight.containsPoint(2, bounds.centerX() * 2, bounds.centerY() * 2));

		List<Annotation> read = reread(1);
		HighlightAnnotation h = only(read, HighlightAnnotation.class);
		// The re-read quad must begin within half a point of where the in-memory highlight began.
		assertEquals(bounds.left, h.getQuads().get(0).getBounds(1).left, 0.5f);
		assertEquals("Hello", pdf.getAnnotationManager().getMarkedText(h));
		assertEquals("world", pdf.getAnnotationManager().getMarkedText(only(read, StrikeOutAnnotation.class)));
		assertEquals("alpha", pdf.getAnnotationManager().getMarkedText(only(read, UnderlineAnnotation.class)));
		assertEquals(Color.BLUE, only(read, UnderlineAnnotation.class).getColor());
	}

	/**
	 * Undo has to be enabled again on each manager, because reread replaces the manager and
	 * loadPageCache reloads the page.
	 */
	@Test
	public void notesAndTextBoxesEditMoveDeleteAndUndo() {
		manager.enableUndo();
		// Arguments: subject, contents, page 1, zoom 1, and position (100, 200) in page space.
		IconAnnotation note = manager.addTextNote("subject", "first", 1, 1f, 100, 200);
		manager.updateAnnotationContents(note, "edited", true);
		note.moveHorizontally(50);
		// moveHorizontally changes only the object; repositionAnnotation passes the move on to the
		// document, and the second note shows the effect: x 100 + 50 is read back as 150.
		manager.repositionAnnotation(note);
		FreeTextAnnotation box = manager.addFreeTextBox(1);
		box.setBounds(300, 300, 1);
		box.setBottomRight(400, 340, 1);
		// The box is given its corners first and committed before its contents are set.
		manager.commitShapeAnnotation(box);
		manager.updateAnnotationContents(box, "boxed", true);

		manager.showConfirmDialog(activity, note);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click work is posted to the main looper, so it is idled before the deletion
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.getPageAnnotations(1).contains(note));
		List<Annotation> read = reread(1);
		// Three annotations remain after the note is deleted: the box and the two that the page
		// already had.
		assertEquals(1, read.size() - 2);
		assertEquals("boxed", only(read, FreeTextAnnotation.class).getContents());
		assertEquals(400, only(read, FreeTextAnnotation.class).getRect()[2], 0.5);
		manager.enableUndo();
		IconAnnotation second = manager.addTextNote(null, "second", 1, 1f, 100, 200);
		second.moveHorizontally(50);
		manager.repositionAnnotation(second);
		// Index 3 is the new note, after the two original annotations and the box; its left edge
		// is 100 moved by 50.
		assertEquals(150, reread(1).get(3).getRect()[0], 0.5);
		assertEquals("second", only(pdf.getAnnotations(1), IconAnnotation.class).getContents());
		manager.loadPageCache(1, false);
		manager.enableUndo();
		manager.addTextNote(null, "third", 1, 1f, 10, 10);
		manager.undoLast();
		// The undone third note is not saved, which leaves the two originals, the box and the
		// second note.
		assertEquals(4, reread(1).size());
	}

	@Test
	public void inkStrokesUndoRedoCommitAndErase() {
		List<Annotation> changed = new ArrayList<Annotation>();
		// The listener records only onChanged, and so it counts undo and redo but not stroke
		// drawing.
		manager.addListener(new RecordingListener(changed));
		InkAnnotation ink = manager.addInkNote(1);
		// Two strokes are drawn: (10,10)-(50,50), then a vertical one from (100,10) to (100,80).
		ink.startStroke(10, 10, 1);
		ink.addPoint(50, 50, 1);
		ink.startStroke(100, 10, 1);
		ink.addPoint(100, 80, 1);
		ink.undo();
		assertTrue(ink.canRedo());
		ink.redo();
		// Starting strokes and adding points fired no change; the undo and the redo each fired
		// one.
		assertEquals(Arrays.asList(ink, ink), changed);
		// This undo drops the second stroke again, so only the first stroke is committed.
		ink.undo();
		// Committing the pending note returns the same ink and clears the pending slot.
		assertEquals(ink, manager.commitPendingNote(ink));
		assertNull(manager.getPendingNote());
		InkAnnotation read = only(reread(1), InkAnnotation.class);
		// The saved bounds are exactly the first stroke's box, which shows that the undone stroke
		// was not saved.
		assertEquals(new RectF(10, 10, 50, 50), read.getBounds(1));
		read.startStroke(100, 100, 1);
		read.addPoint(120, 120, 1);
		read.undo();
		// The point (30, 30) lies on the first stroke's diagonal, so it still hits after the extra
		// stroke on the re-read ink is undone.
		assertTrue(read.hitTest(1, 30, 30));
		// After the page cache is reloaded, the ink is taken from the cache so that
		// deleteAnnotations receives the instance the manager holds.
		manager.loadPageCache(1, false);
		Annotation cached = only(manager.getPageAnnotations(1), InkAnnotation.class);
		manager.deleteAnnotations(Arrays.<Annotation>asList(cached));
		assertFalse(manager.getPageAnnotations(1).contains(cached));
		// Only the page's two original annotations are left after the ink is deleted.
		assertEquals(2, reread(1).size());
	}

	@Test
	public void shapesLineArrowSquareCircleAndImage() {
		LineAnnotation line = manager.addLineAnnotation(1);
		// setBounds sets the first point and setBottomRight the second, giving a line from (100,
		// 100) to (200, 150).
		line.setBounds(100, 100, 1);
		line.setBottomRight(200, 150, 1);
		manager.commitShapeAnnotation(line);
		LineAnnotation arrow = manager.addArrowAnnotation(1);
		arrow.setBounds(100, 200, 1);
		arrow.setBottomRight(200, 250, 1);
		manager.commitShapeAnnotation(arrow);
		SquareAnnotation square = manager.addSquareAnnotation(1);
		square.setBounds(300, 300, 1);
		// normalizeBounds at the starting point leaves a zero-size square, and it is read back 50
		// x 50 as (300, 300, 350, 350).
		square.normalizeBounds(300, 300, 1);
		manager.commitShapeAnnotation(square);
		CircleAnnotation circle = manager.addCircleAnnotation(1);
		circle.setBounds(400, 300, 1);
		circle.setBottomRight(450, 380, 1);
		manager.commitShapeAnnotation(circle);
		Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		ImageAnnotation image = manager.addImageAnnotation(1, green);
		// The rectangle is given as left, top, right, bottom in page points.
		image.setRect(new double[] { 50, 400, 90, 440 });
		manager.commitImageAnnotation(image);
		// The line's second point is its end head grip.
		assertEquals(Annotation.TransformingType.END_HEAD, line.getTransformingTypeAt(new PointF(200, 150), 1));

		List<Annotation> read = reread(1);
		// Seven annotations: the five added here plus the page's original two, which is why the
		// line and the arrow are at indexes 2 and 3 in the order they were added.
		assertEquals(7, read.size());
		LineAnnotation first = (LineAnnotation) read.get(2), second = (LineAnnotation) read.get(3);
		assertEquals(new PointF(200, 150), second == null ? null : first.getEndPointAt(1));
		assertEquals("None", first.getStartHead());
		assertEquals("OpenArrow", second.getStartHead());
		assertEquals(new RectF(300, 300, 350, 350), only(read, SquareAnnotation.class).getBounds(1));
		assertEquals(new RectF(400, 300, 450, 380), only(read, CircleAnnotation.class).getBounds(1));
		assertEquals(Color.GREEN, only(read, ImageAnnotation.class).getBitmap().getPixel(1, 1));
	}

	@Test
	public void propertiesStoredInThePdfAndKeptAsDefaults() {
		LineAnnotation line = manager.addLineAnnotation(1);
		line.setBounds(100, 100, 1);
		line.setBottomRight(200, 150, 1);
		manager.commitShapeAnnotation(line);
		IconAnnotation note = manager.addTextNote(null, "n", 1, 1f, 300, 300);
		FreeTextAnnotation box = manager.addFreeTextBox(1);
		box.setBounds(300, 400, 1);
		box.normalizeBounds(300, 400, 1);
		manager.commitShapeAnnotation(box);
		// The colour's alpha of 0x80 is kept as the opacity; passing the activity lets the setters
		// also store the values as defaults in the settings.
		manager.setAnnotationColor(activity, line, 0x80FF0000);
		manager.setAnnotationLineWidth(activity, line, 3, 0);
		manager.setLineHeads(line, "Circle", "Square");
		manager.setAnnotationLocked(line, true);
		manager.setIconName(activity, note, "Key");
		manager.setFreeTextFontSize(activity, box, 18);

		// The fields are cleared first so that loadSettings can only get the checked values back
		// from the stored settings.
		LibConfiguration.backgroundColor = 0;
		LibConfiguration.lineWidth = 0;
		LibConfiguration.noteLabel = null;
		LibConfiguration.loadSettings(activity);
		assertEquals(0x80FF0000, LibConfiguration.backgroundColor);
		assertEquals(3, LibConfiguration.lineWidth, 0);
		assertEquals("Key", LibConfiguration.noteLabel);
		assertEquals(18, LibConfiguration.fontSizeLarge, 0);
		// A new line takes the stored defaults: opacity 0x80 from the colour's alpha, and width 3.
		LineAnnotation next = manager.addLineAnnotation(1);
		assertEquals(0x80, next.getOpacity());
		assertEquals(3, next.getStrokeWidth(), 0);

		List<Annotation> read = reread(1);
		LineAnnotation l = only(read, LineAnnotation.class);
		assertEquals(0x80FF0000, l.getColor());
		assertEquals(3, l.getStrokeWidth(), 0);
		assertEquals("Circle", l.getStartHead());
		assertEquals("Square", l.getEndHead());
		assertTrue(l.isLocked());
		assertEquals("Key", only(read, IconAnnotation.class).getIconName());
		assertEquals(18, only(read, FreeTextAnnotation.class).getFontSize(), 0);
	}

	@Test
	public void repliesAddedListedEditedAndDeleted() {
		// The page cache is loaded before getPageAnnotations; the first annotation on page 2 is
		// the note being replied to.
		manager.loadPageCache(2, false);
		Annotation note = manager.getPageAnnotations(2).get(0);
		ReplyAnnotation reply = manager.addReply(2, note.getIndex(), "me", "agreed", null);
		// Replying to the reply nests it, so getReplies on the note lists only the direct reply,
		// with the second one inside it.
		manager.addReply(2, reply.getIndex(), "you", "thanks", null);
		List<ReplyAnnotation> replies = manager.getReplies(note);
		assertEquals(1, replies.size());
		assertEquals("me", replies.get(0).getAuthor());
		assertEquals("thanks", replies.get(0).getReplies().get(0).getContents());
		manager.updateAnnotationContents(replies.get(0), "agreed!", false);
		assertEquals("agreed!", manager.getReplies(note).get(0).getContents());

		ReplyAnnotation last = manager.getReplies(note).get(0).getReplies().get(0);
		manager.showNoteMenu(activity, last, null);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu for the nested reply has two items, and item 1 deletes it.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(1);
		assertTrue(manager.getReplies(note).get(0).getReplies().isEmpty());
		// Replies are not counted in the page's annotations: page 2 still reads as one annotation
		// while its edited reply is kept.
		assertEquals(1, reread(2).size());
		assertEquals("agreed!", pdf.getReplies(pdf.getAnnotations(2).get(0)).get(0).getContents());
	}

	/** Records the annotations that listeners are told changed. */
	static final class RecordingListener implements AnnotationListener {
		/**
		 * Shared with the test, which compares it after the ink calls.
		 */
		final List<Annotation> changed;

		RecordingListener(List<Annotation> changed) {
			this.changed = changed;
		}

		public void onAdded(AnnotationChange c) {}
		public void onTouched(AnnotationChange c, android.view.MotionEvent ev) {}
		public void onMoved(AnnotationChange c) {}
		public void onSelected(AnnotationChange c) {}
		public void onUpdated(AnnotationChange c) {}
		public void onRemoved(AnnotationChange c) {}
		public void onCleared() {}
		public void onLoaded() {}

		/**
		 * Only changes are recorded; every other callback is ignored.
		 */
		public void onChanged(AnnotationChange c) {
			changed.add(c.annotation);
		}
	}
}
