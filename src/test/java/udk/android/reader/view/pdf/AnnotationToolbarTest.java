/*
 * UI tests over a PDFView that PDFViewTest.show puts up with page 1 of the plain test PDF open.
 * They drive the annotation toolbar by sending touches to the centres of its sub menu items, draw
 * with synthetic strokes, and answer the resulting dialogs through Robolectric shadows. Results
 * are checked on live objects or on annotations read from a saved copy. The screen qualifiers fix
 * the screen size and density, so view coordinates stay the same between runs. The static settings
 * that the toolbar changes are copied when each test instance is made and put back afterwards.
 */
package udk.android.reader.view.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.ScrapWorkActivity;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.env.SettingKeys;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationChange;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.annotation.HighlightAnnotation;
import udk.android.reader.pdf.annotation.IconAnnotation;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.SquareAnnotation;
import udk.android.reader.pdf.annotation.StrikeOutAnnotation;
import udk.android.reader.pdf.annotation.UnderlineAnnotation;
import udk.android.reader.pdf.text.TextLine;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;
import udk.android.reader.view.pdf.actions.SubMenuLayout;
import udk.android.reader.view.pdf.draw.DrawView;

/**
 * The annotation toolbar (freehand ink, drawing), the add-annotation menu, the properties and delete
 * dialogs and the memo screen, through a PDFView on the test PDF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class AnnotationToolbarTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * The fields are initialised when JUnit makes the test instance, before the test runs, so they
	 * hold the values from before any change the test makes.
	 */
	private final float textSize = LibConfiguration.textSize;
	private final int textColor = LibConfiguration.textColor;
	private final int menuColor = LibConfiguration.menuColor;

	@After
	public void restoreSettings() throws Exception {
		LibConfiguration.textSize = textSize;
		LibConfiguration.textColor = textColor;
		LibConfiguration.menuColor = menuColor;
		// The settings kept here stay with this test's files.
		Field store = LibConfiguration.class.getDeclaredField("settingsStore");
		store.setAccessible(true);
		// Setting the static settingsStore to null drops the store that this test's settings went
		// into.
		store.set(null, null);
	}

	private PDFView open() throws Exception {
		PDFView view = PDFViewTest.show();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		// Opening posts work to the main looper, which is run before the view is used.
		idle();
		return view;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that includes the root itself and keeps the views in tree order.
	 */
	static <T> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** Taps the toolbar's item at the index (0 is Back while a sub menu is open), above any drawing view. */
	private static void click(PDFView view, int index) {
		// Idles first so that pending layout is done before the item's position is read.
		idle();
		SubMenuLayout layout = find(view, SubMenuLayout.class).get(0);
		// The items are the children of the first child's first child of the sub menu layout.
		View item = ((ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getChildAt(index);
		int[] at = new int[2], origin = new int[2];
		item.getLocationInWindow(at);
		view.getLocationInWindow(origin);
		// Turns the item's window position into the PDFView's coordinates and aims at its centre:
		// an item at window x 100, a view at 20 and an item 40 wide give x 100.
		float x = at[0] - origin[0] + item.getWidth() / 2f, y = at[1] - origin[1] + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The tap goes to the PDFView itself, not to the item, so it takes the same dispatch route
		// as a finger; down and up are 10 ms apart.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * A stroke is a down, a move to the midpoint, a move to the end and an up, 10 ms apart,
	 * followed by idling for the posted work.
	 */
	private static void stroke(View target, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	/** Presses at (x, y) for the time (ms, on the looper's clock), moves to (x1, y1) and lifts. */
	private static void press(PDFView view, float x, float y, long held, float x1, float y1) throws InterruptedException {
		// idleFor advances the looper clock by the hold time, so a long-press timer fires during a
		// 600 ms hold; the move and the up use the time after the hold.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
		Thread.sleep(300); // a move or resize lets the touches go 10 ms after the lift; taps further apart than a double tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks the colour's cell in the open colour picker and confirms. */
	private static void pickColor(int color) {
		// Clicks every cell whose tag equals the colour as an Integer, then confirms the picker.
		AlertDialog picker = dialog();
		for (View cell : find(shadowOf(picker).getView(), View.class))
			if (Integer.valueOf(color).equals(cell.getTag()))
				cell.performClick();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static List<Annotation> saved(PDFView view, int page) {
		// Saves through the view, then reads a separate PDF opened on the same file and closes it;
		// the view keeps its own open document.
		PDFViewTest.save(view);
		PDF pdf = new PDF();
		pdf.open(view.getPdf().getFilePath(), null, null);
		List<Annotation> list = pdf.getAnnotations(page);
		pdf.close();
		return list;
	}

	/**
	 * Like find, but requires exactly one match of the type.
	 */
	private static <T> T only(List<Annotation> list, Class<T> type) {
		T found = null;
		for (Annotation a : list)
			if (type.isInstance(a)) {
				assertNull(found);
				found = type.cast(a);
			}
		assertNotNull(type.getSimpleName(), found);
		return found;
	}

	@Test
	public void scrapScreensMenuItemShowsAndHidesTheToolbarAndFinishingEditingCommitsTheInk() throws Exception {
		// The scrap work screen's own menu code, over a PDFView put in by the test (its layout's fragments come later).
		ActivityController<ScrapWorkActivity> controller = Robolectric.buildActivity(ScrapWorkActivity.class);
		// The activity is built but not yet set up, so a PDFView can be put in as its content
		// before it becomes visible.
		ScrapWorkActivity screen = controller.get();
		PDFView view = new PDFView(screen);
		view.setId(R.id.pdfview);
		screen.setContentView(view);
		controller.visible();
		idle();
		view.open(TestPdfs.plain(dir.getRoot()).getPath(), 1);
		idle();
		RoboMenuItem toolbarItem = new RoboMenuItem(R.id.액션_주석툴바);
		AnnotationToolbar toolbar = view.getAnnotationToolbar();
		// The same menu item toggles: the first selection shows the toolbar with one sub menu, and
		// the second hides it, ends editing and commits the pending ink.
		assertTrue(screen.onMenuItemSelected(0, toolbarItem));
		assertTrue(toolbar.isShowing());
		assertEquals(1, find(view, SubMenuLayout.class).size());
		click(view, 0); // pen: the freehand sub menu
		assertTrue(toolbar.isEditing());
		stroke(view, 300, 500, 600, 700);
		// The scroll is read while the ink is being drawn, to map the saved page bounds back to
		// where the stroke was drawn on screen.
		float scrollX = view.getPageRenderer().scrollX, scrollY = view.getPageRenderer().scrollY;
		assertTrue(screen.onMenuItemSelected(0, toolbarItem));
		assertFalse(toolbar.isEditing());
		assertFalse(toolbar.isShowing());
		assertTrue(find(view, InkInputView.class).isEmpty());
		assertTrue(find(view, SubMenuLayout.class).isEmpty());
		assertNull(view.getPdf().getAnnotationManager().getPendingNote());
		// The ink lies in the PDF where it was drawn on the screen.
		RectF drawn = only(saved(view, 1), InkAnnotation.class).getBounds(view.getZoom());
		// Bounds at the view's zoom, offset by the scroll, should start at the stroke's first x of
		// 300 and end at its last y of 700, within 2 px.
		drawn.offset(scrollX, scrollY);
		assertEquals(300, drawn.left, 2);
		assertEquals(700, drawn.bottom, 2);
	}

	@Test
	public void freehandUndoRedoColourAndSizeMakeAnInkAnnotation() throws Exception {
		PDFView view = open();
		AnnotationToolbar toolbar = view.getAnnotationToolbar();
		toolbar.show();
		click(view, 0);
		// The pen item creates a pending ink note, which receives the strokes below.
		InkAnnotation ink = view.getPdf().getAnnotationManager().getPendingNote();
		stroke(view, 300, 500, 600, 700);
		click(view, 1); // undo
		assertFalse(ink.hasStrokes());
		click(view, 2); // redo
		assertTrue(ink.hasStrokes());
		click(view, 2); // nothing more to redo
		assertTrue(ink.hasStrokes());

		// Size: the Opacity* classes set the stroke size; a note with strokes is committed first.
		click(view, 3);
		// The fifth size entry sets textSize to 5; the first note already has strokes, so a new
		// pending note replaces it.
		shadowOf(dialog()).clickOnItem(4);
		idle();
		assertEquals(5f, LibConfiguration.textSize, 0);
		assertTrue(toolbar.isEditing());
		InkAnnotation second = view.getPdf().getAnnotationManager().getPendingNote();
		assertNotNull(second);
		assertFalse(second == ink);
		// Colour: the StrokeWidth* classes set the colour; an empty note just takes it.
		click(view, 4);
		pickColor(Color.RED);
		assertEquals(Color.RED, LibConfiguration.textColor);
		// The colour is compared with its alpha forced to FF, so only the RGB has to be red.
		assertEquals(Color.RED, second.getColor() | 0xFF000000);
		// This stroke goes into the second note, so the saved page holds two inks, and the red one
		// has width 5.
		stroke(view, 200, 1200, 500, 1300);
		toolbar.finishEditing();
		List<Annotation> saved = saved(view, 1);
		int inks = 0;
		for (Annotation a : saved)
			if (a instanceof InkAnnotation) {
				inks++;
				if (a.getColor() == Color.RED)
					assertEquals(5f, a.getBorderWidth(), 0.01f);
			}
		assertEquals(2, inks);
	}

	@Test
	public void drawPicksBrushesErasesAndInsertsAnImage() throws Exception {
		PDFView view = open();
		view.getAnnotationToolbar().show();
		click(view, 1); // draw sub menu
		// The draw sub menu puts up a DrawView, which is taken here so the brush and bitmap can be
		// checked.
		DrawView draw = (DrawView) view.getDrawManager().getDrawView();
		SubMenuLayout layout = find(view, SubMenuLayout.class).get(0);
		ViewGroup row = (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		// In the draw sub menu, child 0 is Back, 1 the draw item and 2 the eraser item.
		View drawItem = row.getChildAt(1), eraserItem = row.getChildAt(2);
		assertTrue(drawItem.isSelected());
		click(view, 2); // the eraser item switches to the eraser
		assertTrue(draw.isCurrentEraserBrush());
		assertTrue(eraserItem.isSelected());
		assertFalse(drawItem.isSelected());
		click(view, 2); // again: pick among the eraser brushes
		AlertDialog picker = dialog();
		// The second text in the eraser picker selects the brush named "Large", and the third in
		// the draw picker selects "Marker".
		find(shadowOf(picker).getView(), TextView.class).get(1).performClick();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Large", draw.getCurrentBrush().name);
		click(view, 1); // the draw item switches back to the pen
		assertTrue(draw.isCurrentDrawBrush());
		click(view, 1); // again: pick among the draw brushes
		picker = dialog();
		find(shadowOf(picker).getView(), TextView.class).get(2).performClick();
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Marker", draw.getCurrentBrush().name);
		// A horizontal stroke through (250, 300) paints that pixel; the vertical eraser stroke
		// then crosses the same pixel and clears it to alpha 0.
		stroke(view, 100, 300, 400, 300);
		assertTrue(Color.alpha(draw.getBitmap().getPixel(250, 300)) > 0);
		click(view, 2);
		stroke(view, 250, 200, 250, 400);
		assertEquals(0, Color.alpha(draw.getBitmap().getPixel(250, 300)));
		view.getAnnotationToolbar().finishEditing();
		// Finishing removes the drawing view and leaves the drawing as one image annotation on the
		// page.
		assertNull(view.getDrawManager().getDrawView());
		only(saved(view, 1), ImageAnnotation.class);
	}

	@Test
	public void addAnnotationMenuMarksTheSelectedTextOrAddsANote() throws Exception {
		PDFView view = open();
		PDF pdf = view.getPdf();
		// Bounds of the first word's text line, at zoom 1 in page coordinates.
		TextLine hello = pdf.getTextLines(new PdfPosition(1, 0), new PdfPosition(1, 4)).get(0);
		RectF r = hello.getBounds(1);
		final List<RectF> intercepted = new ArrayList<RectF>();
		// The interceptor records the option menu's bounds and returns false for it, and returns
		// true for annotation menu requests.
		view.interceptor = new MenuInterceptor() {
			public boolean interceptOptionMenu(RectF bounds) {
				intercepted.add(bounds);
				return false;
			}

			public boolean interceptAnnotationMenu(RectF bounds) {
				return true;
			}
		};
		// Screen point of the word's centre: the scroll plus the page coordinate times the zoom.
		float z = view.getZoom(), x = view.getPageRenderer().scrollX + r.centerX() * z, y = view.getPageRenderer().scrollY + r.centerY() * z;
		// Each of the four items is chosen after a new long press; item 3 is the last, and its
		// note dialog is filled in below.
		for (int item = 0; item < 4; item++) {
			press(view, x, y, 600, x, y); // a long press selects the word; when it ends the menu shows
			shadowOf(dialog()).clickOnItem(item);
			idle();
		}
		// The interceptor is asked with the selection's bounds in view coordinates.
		RectF expected = new ChoiceOption(pdf, 1, pdf.toPageQuad(1, 1, new int[] { (int) r.left, (int) r.top, (int) r.right,
				(int) r.bottom })).getBounds(view.getZoom());
		// The expected bounds are offset by the scroll, like the touch point, and compared within
		// 1.5 px.
		expected.offset(view.getPageRenderer().scrollX, view.getPageRenderer().scrollY);
		assertEquals(expected.left, intercepted.get(3).left, 1.5f);
		assertEquals(expected.bottom, intercepted.get(3).bottom, 1.5f);
		AlertDialog noteDialog = dialog();
		// The dialog's second text field holds the text that is saved as a reply to the new note.
		find(shadowOf(noteDialog).getView(), EditText.class).get(1).setText("about hello");
		noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		List<Annotation> saved = saved(view, 1);
		PDF reread = new PDF();
		reread.open(pdf.getFilePath(), null, null);
		assertEquals("Hello", reread.getAnnotationManager().getMarkedText(only(reread.getAnnotations(1), HighlightAnnotation.class)));
		assertEquals("about hello", reread.getReplies(only(reread.getAnnotations(1), IconAnnotation.class)).get(0).getContents());
		reread.close();
		only(saved, UnderlineAnnotation.class);
		only(saved, StrikeOutAnnotation.class);
	}

	/** After a new start, the highlight colour kept as the next default colours a highlight from the long-press menu, no toolbar shown. */
	@Test
	public void keptHighlightColourIsUsedAfterANewStart() throws Exception {
		// The stored setting is blue while the static field is yellow, so the highlight comes out
		// blue only if opening reads the stored value.
		LibConfiguration.saveSetting(RuntimeEnvironment.getApplication(), SettingKeys.MENU_COLOR, Color.BLUE);
		LibConfiguration.menuColor = Color.YELLOW; // a new start: the field at its first value, the colour kept in the settings
		PDFView view = open();
		PointF hello = ViewCoreTest.at(view, 100, 84);
		press(view, hello.x, hello.y, 600, hello.x, hello.y);
		shadowOf(dialog()).clickOnItem(0); // highlight
		idle();
		assertEquals(Color.BLUE, only(view.getPageAnnotations(), HighlightAnnotation.class).getColor());
	}

	@Test
	public void aTappedSquareMovesAndResizesByDraggingAndALineEndIsDragged() throws Exception {
		PDFView view = open();
		AnnotationManager manager = view.getPdf().getAnnotationManager();
		// The square spans (100, 100) to (200, 200); the line runs from (300, 100) to (400, 150).
		SquareAnnotation square = manager.addSquareAnnotation(1);
		square.setBounds(100, 100, 1);
		square.setBottomRight(200, 200, 1);
		manager.commitShapeAnnotation(square);
		LineAnnotation line = manager.addLineAnnotation(1);
		line.setBounds(300, 100, 1);
		line.setBottomRight(400, 150, 1);
		manager.commitShapeAnnotation(line);
		idle();
		// Page point p appears at the scroll plus p times the zoom, and every press below is
		// placed this way.
		float z = view.getZoom(), x = view.getPageRenderer().scrollX, y = view.getPageRenderer().scrollY;
		press(view, x + 150 * z, y + 150 * z, 0, x + 150 * z, y + 150 * z); // tap: selects the square
		press(view, x + 150 * z, y + 150 * z, 150, x + 170 * z, y + 160 * z); // held inside: moves by (20, 10)
		press(view, x + 220 * z, y + 210 * z, 150, x + 250 * z, y + 250 * z); // its bottom right corner: resizes
		press(view, x + 400 * z, y + 150 * z, 0, x + 400 * z, y + 150 * z); // tap: selects the line
		press(view, x + 400 * z, y + 150 * z, 150, x + 420 * z, y + 200 * z); // its end
		List<Annotation> saved = saved(view, 1);
		// The move by (20, 10) gives (120, 110, 220, 210); dragging the corner from (220, 210) to
		// (250, 250) then makes the right and bottom 250.
		assertArrayEquals(new double[] { 120, 110, 250, 250 }, only(saved, SquareAnnotation.class).getRect(), 0.5);
		LineAnnotation read = only(saved, LineAnnotation.class);
		assertEquals(300, read.getStartPointAt(1).x, 1.5);
		assertEquals(100, read.getStartPointAt(1).y, 1.5);
		// Only the end point moved, by (20, 50); the start point stays where it was.
		assertEquals(420, read.getEndPointAt(1).x, 1.5);
		assertEquals(200, read.getEndPointAt(1).y, 1.5);
	}

	private static PropertyPanel openProperties(PDFView view, Annotation annotation) {
		// Item 0 of the annotation's popup menu opens the properties dialog, whose ScrollView
		// wraps the PropertyPanel.
		view.openAnnotationPopup(annotation, false);
		idle();
		shadowOf(dialog()).clickOnItem(0); // properties
		idle();
		return (PropertyPanel) ((ScrollView) shadowOf(dialog()).getView()).getChildAt(0);
	}

	@Test
	public void propertiesDialogAppliesColourOpacityWidthFontSizeAndIconAndDeleteAsksFirst() throws Exception {
		PDFView view = open();
		FreeTextAnnotation box = view.getPdf().getAnnotationManager().addFreeTextBox(1);
		box.setLineWidth(1);
		box.setBounds(100, 100, 1);
		box.setBottomRight(300, 160, 1);
		view.getPdf().getAnnotationManager().commitShapeAnnotation(box);
		// A tap on the annotation (as the touch handler reports it) selects it and opens its editor.
		AnnotationChange tap = new AnnotationChange();
		tap.annotation = box;
		// There is no motion event, so null is passed.
		view.getPdf().getAnnotationManager().notifyTouched(tap, null);
		idle();
		assertTrue(view.isEditMode());
		AlertDialog properties = dialog();
		PropertyPanel panel = (PropertyPanel) ((ScrollView) shadowOf(properties).getView()).getChildAt(0);
		panel.colorView.performClick();
		idle();
		pickColor(Color.BLUE);
		// Opacity 128 becomes alpha 0x80, so blue is stored as 0x800000FF.
		panel.opacityBar.setProgress(128);
		panel.borderWidthView.performClick();
		shadowOf(dialog()).clickOnItem(3); // width 3
		panel.fontSizeView.performClick();
		shadowOf(dialog()).clickOnItem(4); // 18 pt
		properties.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0x800000FF, box.getColor());
		assertEquals(3f, box.getBorderWidth(), 0);
		assertEquals(18f, box.getFontSize(), 0);

		IconAnnotation note = view.getPdf().getAnnotationManager().addTextNote(null, "n", 1, 1, 400, 400);
		panel = openProperties(view, note);
		properties = dialog();
		panel.iconImageView.performClick();
		shadowOf(dialog()).clickOnItem(6); // Key
		assertEquals("Key", panel.iconNameView.getText().toString());
		properties.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Key", note.getIconName());

		// Each call to saved saves the view's document again, and each reads a new copy from the
		// file.
		FreeTextAnnotation read = only(saved(view, 1), FreeTextAnnotation.class);
		assertEquals(0x800000FF, read.getColor());
		assertEquals(18f, read.getFontSize(), 0.01f);
		assertEquals("Key", only(saved(view, 1), IconAnnotation.class).getIconName());

		// Delete: the menu's delete item asks; Cancel keeps it, OK deletes it.
		note = only(view.getPageAnnotations(), IconAnnotation.class); // the reopened document's
		// Item 2 of the popup is delete, which only opens a confirm dialog.
		view.openAnnotationPopup(note, false);
		idle();
		shadowOf(dialog()).clickOnItem(2);
		idle();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(view.getPageAnnotations().contains(note));
		view.openAnnotationPopup(note, false);
		idle();
		shadowOf(dialog()).clickOnItem(2);
		idle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(view.getPageAnnotations().contains(note));
		// After the confirmed delete, the saved copy has no note left.
		assertTrue(find(saved(view, 1), IconAnnotation.class).isEmpty());
	}

	/**
	 * Unlike only, this accepts any number of matches, including none.
	 */
	private static <T> List<T> find(List<Annotation> list, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Annotation a : list)
			if (type.isInstance(a))
				found.add(type.cast(a));
		return found;
	}

	@Test
	public void memoScreenShowsTheMemoAndRepliesAndAddsAReply() throws Exception {
		PDFView view = open();
		PDF pdf = view.getPdf();
		// The first annotation on page 2 is the note that the replies are added to.
		view.gotoPage(2);
		idle();
		Annotation note = view.getPageAnnotations().get(0);
		pdf.getAnnotationManager().addReply(2, note.getIndex(), "kim", "first reply", null);
		pdf.getAnnotationManager().addReply(2, note.getIndex(), "kim", "doomed reply", null);
		// The page's annotation sheet: a reply's menu deletes it and the list reads the page again.
		view.openAnnotationSheet(note, false);
		idle();
		// The annotation sheet is shown as a ListView; the third child of row 0 shows the newest
		// reply.
		ListView list = (ListView) shadowOf(dialog()).getView();
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("re : doomed reply", ((TextView) row.getChildAt(2)).getText().toString());
		// Clicking the reply text opens its menu, where item 1 deletes it.
		row.getChildAt(2).performClick();
		shadowOf(dialog()).clickOnItem(1); // delete
		idle();
		assertEquals(1, pdf.getAnnotationManager().getReplies(note).size());
		// The rebuilt row has one child fewer now that only one reply is left.
		assertEquals(2, ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildCount());
		// Clicking the row starts the memo screen.
		list.performItemClick(row, 0, 0);
		Application app = (Application) view.getContext().getApplicationContext();
		assertEquals(AnnotationMemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The annotation menu's memo item opens the memo screen for it.
		view.openAnnotationPopup(note, false);
		idle();
		// Item 1 of the annotation popup also starts the memo screen, and its intent is reused to
		// build that activity.
		shadowOf(dialog()).clickOnItem(1);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AnnotationMemoActivity.class.getName(), intent.getComponent().getClassName());

		AnnotationMemoActivity memo = Robolectric.buildActivity(AnnotationMemoActivity.class, intent).setup().get();
		View content = ((ViewGroup) memo.findViewById(android.R.id.content)).getChildAt(0);
		List<String> texts = new ArrayList<String>();
		for (TextView t : find(content, TextView.class))
			texts.add(t.getText().toString());
		// The memo screen shows the note's contents, its reply and the reply's author.
		assertTrue(texts.toString(), texts.contains("first note") && texts.contains("first reply") && texts.contains("kim"));

		// The first button opens the reply dialog, whose view is a single EditText.
		find(content, android.widget.Button.class).get(0).performClick(); // reply
		AlertDialog reply = dialog();
		((EditText) shadowOf(reply).getView()).setText("second reply");
		reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, pdf.getAnnotationManager().getReplies(note).size());
		texts.clear();
		for (TextView t : find(content, TextView.class))
			texts.add(t.getText().toString());
		assertTrue(texts.contains("second reply"));
		// The second button finishes the memo screen.
		find(content, android.widget.Button.class).get(1).performClick(); // done
		assertTrue(memo.isFinishing());
	}
}
