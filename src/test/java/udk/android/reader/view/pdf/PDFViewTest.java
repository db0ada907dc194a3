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

import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.res.RequestCodes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class PDFViewTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A PDFView filling an activity on a 1080x1920 phone. */
	static PDFView show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PDFView view = new PDFView(activity);
		activity.setContentView(view);
		idle();
		assertEquals(1080, view.getWidth());
		return view;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the view once its page tiles are in (bounded wait for the render thread). */
	static Bitmap draw(View view) throws InterruptedException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 100; i++) {
			idle();
			PageRenderer3 layout = ((PDFView) view).getPageRenderer();
			TileSet tiles = layout.renderCurrentPage();
			if (tiles != null && tiles.valid && tiles.getTileCount() > 0)
				break;
			Thread.sleep(50);
		}
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int darkPixels(Bitmap bitmap) {
		int dark = 0;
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
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 0);
		assertTrue(view.isOpened());
		assertEquals(1, view.getCurrentPage());
		assertEquals(3, view.getPageCount());
		// A letter page fits the width of the phone.
		assertEquals(1080f / 612f, view.getZoom(), 0.001f);
		assertTrue(darkPixels(draw(view)) > 100);

		File junk = dir.newFile("junk.pdf");
		java.nio.file.Files.write(junk.toPath(), "no pdf".getBytes());
		view.open(junk.getPath(), 0);
		idle();
		assertFalse(view.isOpened());
		assertEquals(RequestCodes.OPEN_FAILED, ShadowToast.getTextOfLatestToast());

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
	}
}
