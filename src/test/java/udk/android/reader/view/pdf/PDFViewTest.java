/*
 * Robolectric tests that open PDFs in a PDFView filling a 1080x1920 activity, then drive it with
 * synthetic touches and API calls. show builds the view, and idle runs due main-looper tasks.
 * draw, await and save poll the background threads with bounded sleeps and draw frames, so page
 * curl, zoom and reopen can finish. touch and fling build MotionEvents. darkPixels checks that
 * something was actually rendered. Each test writes its PDFs into the temporary folder.
 */
package udk.android.reader.view.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.res.RequestCodes;

/**
 * Native graphics mode makes Canvas drawing produce real pixels for darkPixels, and 360dp by 640dp
 * at xxhdpi (3x) gives a 1080x1920 pixel screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class PDFViewTest {

	/**
	 * Holds every PDF a test writes; it is created fresh for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A PDFView filling an activity on a 1080x1920 phone. */
	static PDFView show() {
		// setup() takes the activity through create, start and resume so that the content view
		// gets attached and laid out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PDFView view = new PDFView(activity);
		activity.setContentView(view);
		// Layout runs on the main looper, so the width is only known after idling.
		idle();
		// The zoom expectations in the tests depend on this width.
		assertEquals(1080, view.getWidth());
		return view;
	}

	static void idle() {
		// Runs the main-looper tasks that are due, including those posted from other threads,
		// without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the view once its page tiles are in (bounded wait for the render thread). */
	static Bitmap draw(View view) throws InterruptedException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// At most 100 tries 50 ms apart, about five seconds. If the tiles never arrive, the frame
		// is still drawn and the pixel checks fail instead.
		for (int i = 0; i < 100; i++) {
			idle();
			PageRenderer3 layout = ((PDFView) view).getPageRenderer();
			TileSet tiles = layout.renderCurrentPage();
			// A TileSet counts only when it is valid and holds at least one tile.
			if (tiles != null && tiles.valid && tiles.getTileCount() > 0)
				break;
			Thread.sleep(50);
		}
		frame(view, bitmap);
		return bitmap;
	}

	/** Draws one frame; the render thread may recycle a tile while it is drawn, as between two frames on a device: draw again. */
	static void frame(View view, Bitmap bitmap) {
		try {
			view.draw(new Canvas(bitmap));
		} catch (RuntimeException recycled) {
			view.draw(new Canvas(bitmap));
		}
	}

	/** Idles and draws frames (the page curl runs on them) until the condition holds, for at most five seconds. */
	static void await(View view, java.util.function.BooleanSupplier condition) throws InterruptedException {
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// 250 rounds of 20 ms come to about five seconds. The condition is tested before each
		// round, so one that already holds costs no frame.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			idle();
			frame(view, frame);
			Thread.sleep(20);
		}
		// A final idle and check make a timeout fail the test, not pass silently.
		idle();
		assertTrue(condition.getAsBoolean());
	}

	/** Saves through DocumentOpenThread and waits (at most five seconds) until the document is open again. */
	static void save(PDFView view) {
		view.save();
		// The latest dialog after save() is taken to be the progress dialog, and its dismissal
		// marks the end of the reopen.
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 250 && progress.isShowing(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Turns an interrupt into a test failure, since this helper declares no checked
				// exception.
				throw new AssertionError(e);
			}
			idle();
		}
		assertFalse(progress.isShowing());
		assertTrue(view.isOpened());
	}

	static int darkPixels(Bitmap bitmap) {
		int dark = 0;
		// Samples every second row and column, so a 1080x1920 bitmap gives 540x960 = 518400
		// samples. A pixel is dark when all three channels are below 80.
		for (int y = 0; y < bitmap.getHeight(); y += 2)
			for (int x = 0; x < bitmap.getWidth(); x += 2) {
				int c = bitmap.getPixel(x, y);
				if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80)
					dark++;
			}
		return dark;
	}

	@Test
	public void opensAndDrawsTheFirstPageOrTellsWhyNot() throws Exception {
		PDFView view = show();
		// A page argument of 0 still lands on page 1, while 2 below lands on page 2.
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 0);
		assertTrue(view.isOpened());
		assertEquals(1, view.getCurrentPage());
		assertEquals(3, view.getPageCount());
		// A letter page fits the width of the phone.
		assertEquals(1080f / 612f, view.getZoom(), 0.001f);
		assertTrue(darkPixels(draw(view)) > 100);

		File junk = dir.newFile("junk.pdf");
		// Bytes that are no PDF make the open fail; the toast text equals
		// RequestCodes.OPEN_FAILED.
		java.nio.file.Files.write(junk.toPath(), "no pdf".getBytes());
		view.open(junk.getPath(), 0);
		idle();
		assertFalse(view.isOpened());
		assertEquals(RequestCodes.OPEN_FAILED, ShadowToast.getTextOfLatestToast());

		// The encrypted file stays closed until the password dialog is answered. The requested
		// page 2 is honoured after that.
		view.open(TestPdfs.encrypted(dir.getRoot(), "secret").getPath(), 2);
		idle();
		assertFalse(view.isOpened());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("PASSWORD", shadowOf(prompt).getTitle());
		((EditText) shadowOf(prompt).getView()).setText("secret");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(view.isOpened());
		assertEquals(2, view.getCurrentPage());

		// A page that renders no bitmap (its content stream has an unknown filter): the preview cache worker
		// still comes to rest between tries.
		File damaged = new File(dir.getRoot(), "damaged.pdf");
		try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(TestPdfs.plain(dir.getRoot()))) {
			// Renames the filter of the first content stream of page 2 (index 1), so that page's
			// content cannot be decoded.
			doc.getPage(1).getContentStreams().next().getCOSObject().setName(org.apache.pdfbox.cos.COSName.FILTER, "Unknown");
			doc.save(damaged);
		}
		// Page 1 is intact and still draws.
		view.open(damaged.getPath(), 1);
		assertTrue(darkPixels(draw(view)) > 100);
		// Every running CacheWorkerThread must sit in a timed wait, not keep retrying the
		// undecodable page without pause.
		await(view, () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof CacheWorkerThread && ((CacheWorkerThread) t).renderer.running)
				.allMatch(t -> t.getState() == Thread.State.TIMED_WAITING));
	}

	static void touch(View view, int action, long down, long time, float... xy) {
		// xy holds x,y pairs, one per pointer; pointer ids run from 0 to n-1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Zero meta state, buttons, device, edge flags, source and flags, with precision 1.
		view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	/**
	 * Three events over 40 ms at y=900, with the move at the midpoint. 800 px in 40 ms is fast
	 * enough to read as a fling.
	 */
	static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, t, t, fromX, 900);
		touch(view, MotionEvent.ACTION_MOVE, t, t + 20, (fromX + toX) / 2, 900);
		touch(view, MotionEvent.ACTION_UP, t, t + 40, toX, 900);
	}

	@Test
	public void flingsAndGotoPageTurnPages() throws Exception {
		PDFView view = show();
		// A one-element array lets the anonymous listener count.
		final int[] changes = { 0 };
		view.addListener(new PdfViewListenerAdapter() {
			@Override
			public void onPageChanged() {
				changes[0]++;
			}
		});
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		// The curl moves the page on its own thread before its first frame; the view tells a turn from then on.
		final java.util.List<Boolean> turningAtChange = new java.util.ArrayList<>();
		view.getPdf().addListener(new PdfListener() {
			@Override
			public void onPageChanged(PdfEvent event) {
				// Only real page changes are recorded, with whether the curl was still running at
				// that moment.
				if (event.pageChanged)
					turningAtChange.add(view.isPageTurning());
			}
		});
		// A fling turns the page with the page curl.
		fling(view, 900, 100);
		await(view, () -> view.getCurrentPage() == 2 && !view.isPageTurning());
		fling(view, 100, 900);
		await(view, () -> view.getCurrentPage() == 1 && !view.isPageTurning());
		// Both turns changed the page while the curl was still running.
		assertEquals(java.util.Arrays.asList(true, true), turningAtChange);
		view.gotoPage(3);
		assertEquals(3, view.getCurrentPage());
		fling(view, 900, 100);
		// On the last page a forward fling changes nothing.
		assertEquals(3, view.getCurrentPage());
		// Two flings plus gotoPage make three; the fling on the last page adds none.
		assertEquals(3, changes[0]);
		assertTrue(darkPixels(draw(view)) > 100);
	}

	@Test
	public void doubleTapPinchAndFitZoom() throws Exception {
		PDFView view = show();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		float fit = view.getZoom();
		assertTrue(view.getPdf().isFitWidth());
		long t = SystemClock.uptimeMillis();
		// Two 30 ms taps 100 ms apart make a double tap.
		touch(view, MotionEvent.ACTION_DOWN, t, t, 300, 400);
		touch(view, MotionEvent.ACTION_UP, t, t + 30, 300, 400);
		touch(view, MotionEvent.ACTION_DOWN, t + 100, t + 100, 300, 400);
		touch(view, MotionEvent.ACTION_UP, t + 100, t + 130, 300, 400);
		// No search hit there: the double tap zooms (DoubleTapSelectCallback).
		await(view, () -> Math.abs(view.getZoom() - 2 * fit) < 0.001f);
		// The tapped point stays in place: the page's left edge moves away from it.
		assertEquals(300 - 2 * 300, view.getPageRenderer().scrollX, 1f);
		assertTrue(darkPixels(draw(view)) > 100);
		// Moving the clock on one second keeps the next taps apart from the previous double tap.
		t += 1000;
		touch(view, MotionEvent.ACTION_DOWN, t, t, 300, 400);
		touch(view, MotionEvent.ACTION_UP, t, t + 30, 300, 400);
		touch(view, MotionEvent.ACTION_DOWN, t + 100, t + 100, 300, 400);
		touch(view, MotionEvent.ACTION_UP, t + 100, t + 130, 300, 400);
		// A second double tap returns to the fit zoom.
		await(view, () -> Math.abs(view.getZoom() - fit) < 0.001f);

		// Fingers 200 px apart spread to 300 px: one and a half times the zoom.
		t += 1000;
		touch(view, MotionEvent.ACTION_DOWN, t, t, 400, 900);
		// Shifting index 1 into the action marks the second finger as the one going down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 10, 400, 900, 600, 900);
		// The fingers also move down together, so that the gesture detector reads a drag.
		touch(view, MotionEvent.ACTION_MOVE, t, t + 20, 350, 960, 650, 960);
		// The zoom is in progress while both fingers are still down.
		assertTrue(view.getZoomService().isZooming());
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 30, 350, 960, 650, 960);
		touch(view, MotionEvent.ACTION_UP, t, t + 40, 350, 960);
		await(view, () -> !view.getZoomService().isZooming());
		assertEquals(1.5f * fit, view.getZoom(), 0.001f);

		// A page taller than the phone fits its height.
		File tall = new File(dir.getRoot(), "tall.pdf");
		try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
			doc.addPage(new org.apache.pdfbox.pdmodel.PDPage(new org.apache.pdfbox.pdmodel.common.PDRectangle(300, 900)));
			doc.save(tall);
		}
		view.open(tall.getPath(), 1);
		assertTrue(view.getPdf().isFitHeight());
		// Fitting the width would need 1080/300 = 3.6, making the page 3240 px tall. The zoom is
		// instead 1920/900, about 2.133, so the page is 640 px wide.
		assertEquals(view.getHeight() / 900f, view.getZoom(), 0.001f);
	}

	@Test
	public void thumbnailTapGoesToItsPage() throws Exception {
		PDFView view = show();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		view.setViewMode(PDFView.ViewMode.THUMBNAIL);
		idle();
		ThumbnailGridView grid = null;
		// Finds the thumbnail grid among the view's children.
		for (int i = 0; i < view.getChildCount(); i++)
			if (view.getChildAt(i) instanceof ThumbnailGridView)
				grid = (ThumbnailGridView) view.getChildAt(i);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getChildCount());
		ThumbnailCell third = (ThumbnailCell) grid.getChildAt(2);
		// Waits up to about five seconds for the third thumbnail's image to load.
		for (int i = 0; i < 100 && third.getPageImage().getDrawable() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(third.getPageImage().getDrawable());
		// Clicking the cell goes to its page and switches back to PDF mode, which hides the grid.
		third.performClick();
		idle();
		assertEquals(3, view.getCurrentPage());
		assertEquals(PDFView.ViewMode.PDF, view.getViewMode());
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void savesAndSavesAsAfterAChange() throws Exception {
		PDFView view = show();
		File file = TestPdfs.plain(dir.getRoot());
		view.open(file.getPath(), 2);
		// The three-page file gets a fourth page; save writes it back to the same file.
		view.getPdf().insertPage(4);
		save(view);
		// Reopened where it was.
		assertEquals(2, view.getCurrentPage());
		File other = dir.newFolder("other");
		final boolean[] saved = { false };
		// After a deletion, saveAs writes a file of the same name into the other folder. The
		// original keeps 4 pages and the copy has 3.
		view.getPdf().deletePage(1);
		view.saveAs(other, new udk.android.util.SaveListener() {
			@Override
			public void onSuccess() {
				saved[0] = true;
			}

			@Override
			public void onFailure() {
			}
		});
		await(view, () -> saved[0]);
		// The view is closed before PDFBox reads the files.
		view.close();
		try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(file)) {
			assertEquals(4, doc.getNumberOfPages());
		}
		try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(new File(other, file.getName()))) {
			assertEquals(3, doc.getNumberOfPages());
		}
	}
}
