/*
 * Drives a PDFView under Robolectric with synthetic touch and key events on the plain test PDF,
 * then checks page turns, word and region selection, search, read aloud, snapshots, typing into
 * free text and scraps. Each test gets its view from open, which shows a view through
 * PDFViewTest.show and opens TestPdfs.plain written into the temporary folder. Gestures are built
 * from PDFViewTest.touch plus advances of the main looper's fake clock, so the view's delayed
 * gesture handling runs without real waiting. The at helper turns page points into view points,
 * and the static LibConfiguration flags shared by all tests are restored by reset after each one.
 */
package udk.android.reader.view.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static udk.android.reader.view.pdf.PDFViewTest.await;
import static udk.android.reader.view.pdf.PDFViewTest.idle;
import static udk.android.reader.view.pdf.PDFViewTest.touch;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import udk.android.cup.ge.R;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.AreaSelectionView;
import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;

/** The viewer core through PDFView: curl, taps, selection, search, read aloud, snapshot, typing, scraps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewCoreTest {

	/**
	 * A fresh folder for each test, where the test PDF is written and scraps are saved; JUnit
	 * deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The flags are static and outlive a test, so a value left by
	 * longPressSelectsRegionAndTapClears would change long-press behaviour in every later test in
	 * the same JVM.
	 */
	@After
	public void reset() {
		// These are the values the other tests assume: a long press selects a word, not a region.
		LibConfiguration.selectWordOnLongPress = true;
		LibConfiguration.selectRegionOnLongPress = false;
	}

	/**
	 * The page is numbered as getCurrentPage numbers it, so open(1) leaves getCurrentPage at 1.
	 */
	private PDFView open(int page) throws Exception {
		PDFView view = PDFViewTest.show();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), page);
		return view;
	}

	/** A view point over the page point (page units at zoom 1 from the top left). */
	static PointF at(PDFView view, float x, float y) {
		float zoom = view.getZoom();
		// scrollX and scrollY place the page's origin on the view, so they are added to the zoomed
		// point; for example, at zoom 3 with scroll (0, 100), page point (160, 84) becomes view
		// point (480, 352).
		return new PointF(view.getPageRenderer().scrollX + x * zoom, view.getPageRenderer().scrollY + y * zoom);
	}

	private static void later(long ms) {
		// Runs every task the main looper has due within the next ms of fake time; this is what
		// lets posted, delayed gesture work fire, since nothing else advances that clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Down and up share downTime t, 30 ms apart, so they form one short tap.
	 */
	static void tap(PDFView view, PointF p) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, t, t, p.x, p.y);
		touch(view, MotionEvent.ACTION_UP, t, t + 30, p.x, p.y);
		// 400 ms is past the system double-tap timeout of 300 ms, so a single tap that waits for a
		// possible second tap is confirmed before the caller checks anything.
		later(400);
	}

	private static void longPress(PDFView view, PointF p) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, t, t, p.x, p.y);
		// 800 ms held still is well past the system long-press timeout, so the long press fires
		// before the up.
		later(800);
		// The up keeps downTime t but takes the now advanced uptime, so the view sees one gesture
		// lasting about 800 ms.
		touch(view, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), p.x, p.y);
	}

	/** A press held on the point (the press reaches onShowPress) and dragged to the other. */
	private static void drag(PDFView view, PointF from, PointF to) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, t, t, from.x, from.y);
		// The press stays still for 150 ms, longer than the tap timeout, before the first move.
		later(150);
		// Four equal steps, the i-th at i/4 of the way; for example, x from 1000 to 800 gives 950,
		// 900, 850, 800, so the last move lands on the target that the up repeats.
		for (int i = 1; i <= 4; i++)
			touch(view, MotionEvent.ACTION_MOVE, t, SystemClock.uptimeMillis(), from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4);
		touch(view, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), to.x, to.y);
	}

	/** A drag from the corner curls to the next page, a tap at the left edge back; once each. */
	@Test
	public void curlAndEdgeTapTurnThePageOnce() throws Exception {
		PDFView view = open(1);
		RectF page = view.getPageRenderer().getPageRect();
		// The drag starts 10 px inside the page's bottom-right corner and pulls 190 px left and 90
		// px up.
		drag(view, new PointF(page.right - 10, page.bottom - 10), new PointF(page.right - 200, page.bottom - 100));
		// The turn is animated, so the page number is read only once no turn is running.
		await(view, () -> !view.isPageTurning());
		assertEquals(2, view.getCurrentPage());
		// The screen is 1080 by 1920 px (360 by 640 dp at the xxhdpi factor 3), so (50, 960) is at
		// the left edge, half-way down.
		tap(view, new PointF(50, 960));
		await(view, () -> view.getCurrentPage() == 1 && !view.isPageTurning());
		// A tap in the middle does not navigate.
		tap(view, new PointF(540, 960));
		await(view, () -> !view.isPageTurning());
		assertEquals(1, view.getCurrentPage());
	}

	/** A long press selects the word; dragging the end handle widens it to the text between the handles; blank paper has no word. */
	@Test
	public void longPressSelectsAndHandleWidens() throws Exception {
		PDFView view = open(1);
		// Page point (160, 84) is on the word the assertion names, in the first text line of the
		// test PDF.
		longPress(view, at(view, 160, 84));
		TextSelector selector = view.getTextSelector();
		assertEquals("world", selector.getSelectedText());
		PointF end = selector.getEndHandle(view.getZoom());
		// The handle is given without scroll, so the scroll is added to reach view coordinates
		// before the drag, which ends at page point (250, 84), past the next word.
		drag(view, new PointF(end.x + view.getPageRenderer().scrollX, end.y + view.getPageRenderer().scrollY), at(view, 250, 84));
		assertEquals("world alpha", selector.getSelectedText());
		// (300, 400) is blank paper, far from the text line at y 84.
		tap(view, at(view, 300, 400));
		assertFalse(selector.hasSelection());
		// On blank paper, far from any word, a long press selects nothing and shows the long-press menu.
		longPress(view, at(view, 300, 400));
		assertFalse(selector.hasSelection());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// The menu's first list item must be the snapshot entry, compared with
		// RequestCodes.SNAPSHOT_TITLE as it stands.
		assertEquals(RequestCodes.SNAPSHOT_TITLE, menu.getListView().getAdapter().getItem(0));
	}

	/** With region selection on, a long press selects the line's region, a tap clears it. */
	@Test
	public void longPressSelectsRegionAndTapClears() throws Exception {
		// Both flags are switched so that the long press selects a region and not a word; reset
		// switches them back.
		LibConfiguration.selectWordOnLongPress = false;
		LibConfiguration.selectRegionOnLongPress = true;
		PDFView view = open(2);
		longPress(view, at(view, 120, 84));
		HitRegion region = view.getRegionSelector().getSelected();
		assertNotNull(region);
		// The bounds are asked with 1, the page units that at takes, so the pressed page point
		// (120, 84) must lie inside them.
		assertTrue(region.getBounds(1).contains(120, 84));
		tap(view, at(view, 300, 400));
		assertNull(view.getRegionSelector().getSelected());
	}

	/** Search steps through the hits across pages in order, shown and highlighted; a missing word says so. */
	@Test
	public void searchStepsAcrossPagesAndTellsWhenMissing() throws Exception {
		PDFView view = open(1);
		TextSelector selector = view.getTextSelector();
		// true searches forward; the first hit is on the opening page 1.
		view.search("alpha", true);
		// The search finishes later, so the test waits until a current hit exists.
		await(view, () -> selector.isSelecting() && selector.getCurrentItem() != null);
		assertEquals(1, selector.getCurrentItem().getPage());
		// A selection rectangle is asked with the current zoom, so the hit is highlighted as well
		// as selected.
		assertNotNull(selector.getSelectionRect(view.getZoom(), 0));
		view.search("alpha", true);
		// The hit on page 2 is shown zoomed in.
		await(view, () -> view.getCurrentPage() == 2 && selector.getCurrentItem() != null && selector.getCurrentItem().getPage() == 2
				&& view.getZoom() > view.getPageRenderer().getCurrentFitZoom() + 0.01f);
		assertFalse(view.getPdf().getPageHighlights().getLines(2).isEmpty());
		// false searches backward, from the hit on page 2 back to the one on page 1.
		view.search("alpha", false);
		await(view, () -> view.getCurrentPage() == 1 && selector.getCurrentItem() != null);
		view.search("omega", true);
		// This is checked with no wait, so the not-found toast must be shown before search
		// returns.
		assertEquals(RequestCodes.SEARCH_NOT_FOUND, ShadowToast.getTextOfLatestToast());
	}

	/** Read aloud speaks the page, highlights the line read, goes on to the next page; pause, stop, skipped words, an empty page. */
	@Test
	public void readAloudSpeaksPagesInOrder() throws Exception {
		// The shadow engine reports only the languages added here as available, so the default
		// locale is added before reading starts.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		PDFView view = open(1);
		TtsController tts = view.getTtsController();
		tts.saveExceptions(new String[] { "gamma" });
		// The skipped words are kept in the document's preferences under ttsexceptions.
		assertEquals("gamma", view.getPdf().getPreferences().get("ttsexceptions"));
		// The eighth argument is the text spoken for a page with no text, as the second call below
		// shows.
		view.startReadAloud("t", "m", "c", "ok", "no", "i", "s", "empty page", "empty column");
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric never calls onInit by itself, so the test reports a successful start to the
		// view's listener.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Tasks run one at a time, not all at once, so the state can be checked while the first
		// text is being read.
		while (shadowOf(engine).getSpokenTextList().isEmpty())
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The line being read is the one highlighted (PageRenderer4 draws getCurrentTextLines).
		assertEquals(1, tts.getCurrentTextLines().get(0).getPage());
		while (shadowOf(engine).getSpokenTextList().size() < 2)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Previous at page 2's first item goes back to page 1.
		tts.skipPrevious();
		idle();
		// The host's engine tells each text done at once: reading goes on page after page, skipping "gamma".
		assertEquals(java.util.Arrays.asList("Hello world alpha", "beta  alpha", "Hello world alpha", "beta  alpha", "delta"),
				shadowOf(engine).getSpokenTextList());
		assertEquals(3, view.getCurrentPage());
		tts.pause();
		assertTrue(tts.isPaused());
		tts.stop();
		assertFalse(tts.isStarted());

		// A new page 4 with no text, so reading it falls back to the empty-page text.
		view.getPdf().insertPage(4);
		view.gotoPage(4);
		// The empty-page text passed here is an app string resource, and the assertion below
		// expects exactly that string to be spoken.
		view.startReadAloud("t", "m", "c", "ok", "no", "i", "s", RuntimeEnvironment.getApplication().getString(R.string.텍스트가존재하지않는페이지입니다), "x");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.텍스트가존재하지않는페이지입니다), shadowOf(engine).getLastSpokenText());
	}

	/** The long-press menu captures the view, the crop is saved as a PNG and shared through ACTION_SEND. */
	@Test
	public void snapshotCropsSavesAndShares() throws Exception {
		PDFView view = open(1);
		view.captureSnapshot();
		await(view, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView() instanceof AreaSelectionView);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		AreaSelectionView area = (AreaSelectionView) shadowOf(dialog).getView();
		long t = SystemClock.uptimeMillis();
		// A down at (10, 10) and a move to (200, 120) in the selection view span about 190 by 110
		// px; the test reads the actual rectangle rather than assuming it.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
		RectF crop = area.getSelectedArea();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Saving and sharing finish later, so the test waits for the started activity.
		await(view, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared Uri's path is read directly as a file, so the crop is written to local
		// storage.
		java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		assertEquals((int) crop.width(), png.getWidth());
		// The PNG has the crop's size to the pixel, truncated as int, so it is not rescaled.
		assertEquals((int) crop.height(), png.getHeight());
	}

	/** Keys typed after touching a selected free-text annotation change its text; a page change ends the input. */
	@Test
	public void typingIntoFreeTextChangesItsText() throws Exception {
		PDFView view = open(1);
		udk.android.reader.pdf.annotation.AnnotationManager manager = view.getPdf().getAnnotationManager();
		FreeTextAnnotation box = manager.addFreeTextBox(1);
		// With the bottom right set at (500, 340), the box spans x 300 to 500 and y 300 to 340 in
		// page units, and the tap at (400, 320) hits its middle.
		box.setBounds(300, 300, 1);
		box.setBottomRight(500, 340, 1);
		manager.commitShapeAnnotation(box);
		// The commit completes on the main looper, so it is run before the box is selected.
		idle();
		manager.setSelectedAnnotation(box);
		tap(view, at(view, 400, 320));
		assertTrue(view.inputController.isOpen());
		for (int key : new int[] { KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I }) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			idle();
		}
		assertEquals("hi", box.getText());
		assertTrue(view.inputController.isOpen());
		// Turning the page ends the input.
		PDFViewTest.fling(view, 900, 100);
		await(view, () -> view.getCurrentPage() == 2 && !view.isPageTurning());
		assertFalse(view.inputController.isOpen());
	}

	/** A drag after startScrapDrawing gives a scrap; saveScrap writes its PDF, image and text. */
	@Test
	public void scrapDrawnByDragIsSaved() throws Exception {
		PDFView view = open(1);
		// One-element arrays let the callbacks set a flag from inside a lambda.
		boolean[] drawn = { false };
		view.startScrapDrawing(DrawingType.RightAngled, () -> drawn[0] = true);
		// From (60, 50) to (320, 110) is 260 page units wide, the width that the saved PDF page
		// and the image are checked against.
		drag(view, at(view, 60, 50), at(view, 320, 110));
		idle();
		assertTrue(drawn[0]);
		assertTrue(view.getScrapManager().hasEntry());
		assertEquals("Hello world alpha", view.getScrapText());
		File pdf = new File(dir.getRoot(), "s.pdf"), png = new File(dir.getRoot(), "s.png");
		boolean[] saved = { false };
		view.saveScrap(pdf.getPath(), png.getPath(), () -> saved[0] = true);
		idle();
		assertTrue(saved[0]);
		try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
			assertEquals(1, doc.getNumberOfPages());
			// The saved page is 260 units wide, give or take 1, the same as the drawn rectangle.
			assertEquals(260, doc.getPage(0).getMediaBox().getWidth(), 1);
			assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(doc).contains("world"));
		}
		// The image is that width at the current zoom, so it is rendered at the view's scale.
		assertEquals((int) (260 * view.getZoom()), javax.imageio.ImageIO.read(png).getWidth(), 1);

		// A null callback is accepted for a freehand scrap.
		view.startScrapDrawing(DrawingType.Free, null);
		drag(view, at(view, 60, 150), at(view, 200, 250));
		// The point is passed at the current zoom and without scroll, page point (100, 200) times
		// zoom.
		assertTrue(view.getScrapManager().getEntry().hitTest(view.getZoom(), 100 * view.getZoom(), 200 * view.getZoom()));
	}
}
