/*
 * Runs the scrap screens as the app starts them, using real PDFs from TestPdfs and PDFBox and
 * files in the App's folders. Small helpers set up state that several tests share: scrap saves a
 * scrap's three files under one UUID, longPress and drag stand in for the host's drag and drop,
 * tap and touchPage send touches, and cut draws a scrap in scrap work and drops it on the list.
 * waitFor advances the main looper while background loads and saves finish. RemoteScreensTest
 * reuses these helpers, and every test uses the App shared with ViewerScreensTest.
 */
package udk.android.ezpdfscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.scrap.ScrapAdapter;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;

/** The scrap screens as the app starts them: the PDF list, scrap and scrapbook lists, scrapbook work, scrap view. */
@RunWith(RobolectricTestRunner.class)
public class ScrapScreensTest {
  private final App app = ViewerScreensTest.app;

  /**
   * Tries up to 100 times, each time advancing the looper by 100 ms and sleeping 20 ms, which is
   * about 2 s of real time in the worst case. A final idle runs posted work, and the assertion
   * fails if the condition is still false.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(condition.getAsBoolean());
  }

  /** A saved scrap: UUID.pdf, a red 40x30 UUID.png and its text. */
  File scrap(String text) throws Exception {
    String uuid = UUID.randomUUID().toString();
    // TestPdfs writes a plain PDF into the cache, which is then copied under the scrap's name.
    Files.copy(TestPdfs.plain(app.getCacheDir()).toPath(), app.getScrapPdfFile(uuid).toPath());
    try (FileOutputStream out = new FileOutputStream(app.getScrapImageFile(uuid))) {
      Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      image.eraseColor(Color.RED);
      image.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Files.write(app.getScrapTextFile(uuid).toPath(), text.getBytes("UTF-8"));
    return app.getScrapImageFile(uuid);
  }

  /**
   * Builds the event with the clip's own description, as the host would, so that listeners
   * checking the MIME type accept it.
   */
  static DragEvent drag(int action, float x, float y, ClipData clip) {
    return DragEvent.obtain(action, x, y, 0, 0, 0, null, clip.getDescription(), clip, null, null, false);
  }

  /** The clip that a long press on the scrap list's first scrap drags. */
  static ClipData longPress(GridView grid) {
    // Measuring and laying out at 300 by 300 creates the grid's child views; without that,
    // getChildAt(0) is null and no drag starts.
    grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 300, 300);
    // Calls the long-click listener directly; Robolectric records the clip it passes to the drag
    // start, and that clip is returned below.
    grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
    return ShadowWindowManagerGlobal.getLastDragClipData();
  }

  /**
   * Down and up at the same point 10 ms apart, which the view takes as a tap.
   */
  static void tap(View view, float x, float y) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void pdfListOnTheFirstPageListsPdfsByFolderAndOpensScrapWork() throws Exception {
    File pdf = TestPdfs.plain(app.getPdfDirectory());
    File docs = new File(AppConfig.rootDirPath, "docs");
    // The empty "more" folder is not listed at first, so there are 2 groups: the PDF directory and
    // "docs". A PDF added to it later makes 3.
    new File(AppConfig.rootDirPath, "more").mkdirs();
    docs.mkdirs();
    TestPdfs.plain(docs);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    PDFListFragment list = (PDFListFragment) main.getSupportFragmentManager().findFragmentById(R.id.ctnr_pdf_list);
    waitFor(() -> list.pdfListView.getExpandableListAdapter().getGroupCount() == 2);

    // The group order is not fixed, so the test finds the PDF's group. Flat position group+1 is
    // that group's first file: for group 0 the rows are header 0 and file 1, and for group 1 they
    // are header 0, header 1 and file 2 (group 0 stays collapsed).
    int group = list.pdfListView.getFile(0, 0).equals(pdf) ? 0 : 1;
    list.pdfListView.expandGroup(group);
    shadowOf(Looper.getMainLooper()).idle();
    list.pdfListView.performItemClick(null, group + 1, 0);
    Intent work = shadowOf(main).getNextStartedActivity();
    assertEquals(ScrapWorkActivity.class.getName(), work.getComponent().getClassName());
    assertEquals(pdf.getPath(), work.getData().getPath());
    assertTrue(ViewerScreensTest.pdfView(Robolectric.buildActivity(ScrapWorkActivity.class, work).setup().get()).isOpened());

    // A PDF copied in while the list is away is listed when it comes back
    TestPdfs.plain(new File(AppConfig.rootDirPath, "more"));
    // Pausing and resuming the activity makes the list scan again and pick up the new folder.
    controller.pause().resume();
    waitFor(() -> list.pdfListView.getExpandableListAdapter().getGroupCount() == 3);
  }

  @Test
  public void listsShowSavedScrapsAndScrapbooksTheTrashDeletesAndHintsAndTheyOpen() throws Exception {
    MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With no scraps or scrapbooks saved, both empty-state views are shown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(View.VISIBLE, empty.findViewById(R.id.view_no_bean).getVisibility());
    assertEquals(View.VISIBLE, empty.findViewById(R.id.view_no_cup).getVisibility());

    File first = scrap("first");
    scrap("second");
    File book = new File(app.getScrapbookDir(), "book.pdf");
    Files.copy(TestPdfs.plain(app.getCacheDir()).toPath(), book.toPath());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    GridView grid = (GridView) main.findViewById(R.id.view_grid);
    ListView books = (ListView) main.findViewById(R.id.lv_scrapbook);
    // Both adapters load in the background, so the wait checks that they exist before reading
    // counts.
    waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && books.getAdapter() != null);
    assertEquals(1, books.getAdapter().getCount());
    assertEquals(View.GONE, main.findViewById(R.id.view_no_bean).getVisibility());

    View trash = main.findViewById(R.id.iv_trash);
    // Tapping the trash only shows a hint; deleting takes a drag onto it.
    trash.performClick();
    assertEquals(app.getString(R.string.지울스크랩을휴지통에끌어놓으세요), ShadowToast.getTextOfLatestToast());
    ClipData clip = longPress(grid);
    assertTrue(trash.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip)));
    // The clip's first item is the scrap's PNG path; the drop deletes both that file and the PDF
    // with the same name.
    String dropped = clip.getItemAt(0).getText().toString();
    trash.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 10, 10, clip));
    waitFor(() -> grid.getAdapter().getCount() == 1);
    assertFalse(new File(dropped).exists());
    assertFalse(new File(dropped.replace(".png", ".pdf")).exists());

    // a scrap opens in the scrap view and is shared; a scrapbook opens in the simple viewer
    grid.performItemClick(null, 0, 0);
    Intent view = shadowOf(main).getNextStartedActivity();
    assertEquals(ScrapViewActivity.class.getName(), view.getComponent().getClassName());
    ScrapViewActivity scrapView = Robolectric.buildActivity(ScrapViewActivity.class, view).setup().get();
    assertTrue(ViewerScreensTest.pdfView(scrapView).isOpened());
    // Sharing offers a choice, and item 0 shares the PDF. It is saved first, so awaitSaved comes
    // before the send intent is read.
    scrapView.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_공유));
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    ViewerScreensTest.awaitSaved();
    // The started activity is a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT.
    Intent send = shadowOf(scrapView).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("application/pdf", send.getType());

    books.performItemClick(null, 0, 0);
    Intent simple = shadowOf(main).getNextStartedActivity();
    assertEquals(SimplePDFViewActivity.class.getName(), simple.getComponent().getClassName());
    assertEquals(3, ViewerScreensTest.pdfView(ViewerScreensTest.start(SimplePDFViewActivity.class, book).get()).getPageCount());
  }

  @Test
  public void newScrapbookTakesADroppedScrapAddsAndDeletesPagesSwitchesLayoutSavesAndShares() throws Exception {
    scrap("dropped");
    // The scrap-list flag shows the saved scraps beside the new scrapbook, and these scraps are
    // the drag source.
    ActivityController<ScrapbookWorkActivity> controller = Robolectric
        .buildActivity(ScrapbookWorkActivity.class, new Intent().putExtra("exkey.scraplist.enable", true)).setup();
    ScrapbookWorkActivity work = controller.get();
    PDFView pdfView = ViewerScreensTest.pdfView(work);
    // A new scrapbook starts with one page, in a file in the scrapbook directory.
    assertEquals(1, pdfView.getPageCount());
    File file = new File(pdfView.getDocument().getFilePath());
    assertEquals(app.getScrapbookDir(), file.getParentFile());

    GridView grid = (GridView) work.findViewById(R.id.view_grid);
    waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    ClipData clip = longPress(grid);
    ScrapDropHandleView handle = (ScrapDropHandleView) work.findViewById(R.id.view_pdfview_drop_handle);
    assertTrue(handle.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip)));
    handle.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 150, 200, clip));
    // The 40x30 scrap is centred on the drop point: 150 ± 20 gives 130 to 170, and 200 ± 15 gives
    // 185 to 215.
    assertEquals(new RectF(130, 185, 170, 215), handle.dropBounds);
    RectF page = pdfView.getRenderer().getPageRect();
    tap(handle, 150, 200);
    // The tap places the pending scrap and clears it. The annotation rect is in page units: the
    // screen offset from the page's top left divided by the zoom, within 0.5.
    assertNull(handle.droppedScrap);
    List<Annotation> annotations = pdfView.getDocument().getAnnotations(1);
    assertTrue(annotations.get(0) instanceof ImageAnnotation);
    assertEquals((130 - page.left) / pdfView.getZoom(), annotations.get(0).getRect()[0], 0.5);
    assertEquals((185 - page.top) / pdfView.getZoom(), annotations.get(0).getRect()[1], 0.5);

    // The static page limit is lowered to 3 and restored in finally, so other tests keep the real
    // limit even if an assertion fails.
    int max = AppConfig.MAX_PAGES_PER_SCRAPBOOK;
    AppConfig.MAX_PAGES_PER_SCRAPBOOK = 3;
    try {
      for (int pages = 2; pages <= 3; pages++) {
        work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_페이지추가));
        int expected = pages;
        // Each add works in the background, so the wait needs both the new page count and a toast;
        // the current page is then the page just added.
        waitFor(() -> pdfView.getPageCount() == expected && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.페이지를추가했습니다), ShadowToast.getTextOfLatestToast());
        assertEquals(pages, pdfView.getCurrentPage());
      }
      // A fourth page is refused, and the toast's format argument is the limit, 3.
      work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_페이지추가));
      assertEquals(app.getString(R.string.스크랩북당페이지수는x로제한됩니다, 3), ShadowToast.getTextOfLatestToast());
    } finally {
      AppConfig.MAX_PAGES_PER_SCRAPBOOK = max;
    }
    for (int pages = 2; pages >= 1; pages--) {
      // Clearing the toast makes the wait hold until this delete's toast appears, not the previous
      // one.
      ShadowToast.reset();
      work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_페이지삭제));
      int expected = pages;
      waitFor(() -> pdfView.getPageCount() == expected && ShadowToast.getTextOfLatestToast() != null);
      assertEquals(app.getString(R.string.페이지를삭제했습니다), ShadowToast.getTextOfLatestToast());
    }
    // Deleting the only page is refused, and page 1 stays shown.
    work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_페이지삭제));
    assertEquals(app.getString(R.string.마지막페이지는삭제할수없습니다), ShadowToast.getTextOfLatestToast());
    assertEquals("1", ((android.widget.TextView) work.findViewById(R.id.tv_page_num)).getText().toString());

    View scrapList = work.findViewById(R.id.ll_scrap_list);
    // The layout action toggles the scrap list between hidden and shown.
    work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_레이아웃전환));
    assertEquals(View.GONE, scrapList.getVisibility());
    work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_레이아웃전환));
    assertEquals(View.VISIBLE, scrapList.getVisibility());

    // Pausing saves the scrapbook; the file on disk then has one page whose placed scrap is a
    // Stamp annotation.
    controller.pause();
    ViewerScreensTest.awaitSaved();
    try (PDDocument saved = PDDocument.load(file)) {
      assertEquals(1, saved.getNumberOfPages());
      assertEquals("Stamp", saved.getPage(0).getAnnotations().get(0).getSubtype());
    }

    for (String type : new String[] {"application/pdf", "image/png"}) {
      work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_공유));
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      // In the share choice, item 0 shares the PDF and item 1 shares a PNG image of the page.
      shadowOf(dialog).clickOnItem(type.startsWith("image") ? 1 : 0);
      ViewerScreensTest.awaitSaved(); // sharing the PDF saves it first
      Intent send = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(type, send.getType());
      assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
    assertNotNull(work);
  }

  /** A scrap dropped and tapped on a scrapbook page shows where it lies, on screen and in the page shared as an image. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPlacedScrapIsDrawnOnThePageAndInTheSharedImage() throws Exception {
    File image = scrap("placed");
    ScrapbookWorkActivity work = Robolectric
        .buildActivity(ScrapbookWorkActivity.class, new Intent().putExtra("exkey.scraplist.enable", true)).setup().get();
    PDFView pdfView = ViewerScreensTest.pdfView(work);
    // native graphics draw no drag shadow, so the drop brings the clip that ScrapLongClickListener drags
    ClipData clip = new ClipData("Scrap", new String[] {"application/vnd.ezpdfscrap.scrap.ed"}, new ClipData.Item(image.getPath()));
    clip.addItem(new ClipData.Item("40x30"));
    ScrapDropHandleView handle = (ScrapDropHandleView) work.findViewById(R.id.view_pdfview_drop_handle);
    handle.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip));
    handle.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 150, 200, clip));
    tap(handle, 150, 200);
    Bitmap screen = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
    // Drawing is retried until the pixel at the drop centre is the scrap's red; the render thread
    // may still be filling tiles.
    waitFor(() -> {
      try {
        pdfView.draw(new Canvas(screen));
      } catch (RuntimeException recycled) { // the render thread recycled a tile mid-frame: draw again
        return false;
      }
      return screen.getPixel(150, 200) == Color.RED;
    });

    work.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_공유));
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Intent send = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Bitmap shared = BitmapFactory.decodeFile(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    RectF page = pdfView.getRenderer().getPageRect();
    // Screen offsets from the page's top left are multiplied by 2 / zoom to find image pixels; for
    // example, at zoom 1 an offset of 50 lands on pixel 100.
    float scale = 2 / pdfView.getZoom(); // the page is shared at zoom 2
    assertEquals(Color.RED, shared.getPixel((int) ((150 - page.left) * scale), (int) ((200 - page.top) * scale)));
  }

  /** A touch on the PDF view at page point (x, y) (page units from its top left); held first when moves follow. */
  static void touchPage(PDFView view, int action, long down, float x, float y) throws InterruptedException {
    float zoom = view.getZoom();
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
        view.getPageRenderer().scrollX + x * zoom, view.getPageRenderer().scrollY + y * zoom, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 150 : 10));
  }

  /**
   * Scrap work draws a scrap of the kind (menu) over "Hello world alpha"; a press on it drags it (the clip Robolectric
   * records), and the drop that the host would deliver to the scrap list's drag listener saves it. Returns the list.
   */
  static GridView cut(ScrapWorkActivity work, int menu) throws InterruptedException {
    PDFView pdfView = ViewerScreensTest.pdfView(work);
    GridView grid = (GridView) work.findViewById(R.id.view_grid);
    waitFor(() -> grid.getAdapter() != null);
    int count = grid.getAdapter().getCount() + 1;
    View list = (View) work.findViewById(R.id.tv_title).getParent();
    work.onMenuItemSelected(0, new RoboMenuItem(menu));
    long t = SystemClock.uptimeMillis();
    // Drags from page point (60, 50) to (320, 110), marking a rectangle over the first text line.
    touchPage(pdfView, MotionEvent.ACTION_DOWN, t, 60, 50);
    touchPage(pdfView, MotionEvent.ACTION_MOVE, t, 320, 50);
    touchPage(pdfView, MotionEvent.ACTION_MOVE, t, 320, 110);
    touchPage(pdfView, MotionEvent.ACTION_UP, t, 320, 110);
    assertEquals(ViewerScreensTest.app.getString(R.string.스크랩을스크랩리스트로끌어놓으세요), ShadowToast.getTextOfLatestToast());

    t = SystemClock.uptimeMillis();
    // A press at (200, 80) falls inside the drawn rectangle and starts the drag whose clip is read
    // next.
    touchPage(pdfView, MotionEvent.ACTION_DOWN, t, 200, 80);
    touchPage(pdfView, MotionEvent.ACTION_UP, t, 200, 80);
    ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
    assertTrue(list.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip)));
    list.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 10, 10, clip));
    waitFor(() -> grid.getAdapter().getCount() == count);
    return grid;
  }

  @Test
  public void scrapWorkSavesEachDrawnScrapDraggedOntoTheList() throws Exception {
    ScrapWorkActivity work = ViewerScreensTest.start(ScrapWorkActivity.class, TestPdfs.plain(app.getPdfDirectory())).get();
    // Both kinds of scrap menu are used on the same page; each newly saved scrap appears at the
    // list's first position.
    for (int menu : new int[] {R.id.액션_스크랩, R.id.액션_스크랩_자유}) {
      Scrapped saved = ((ScrapAdapter) cut(work, menu).getAdapter()).getScrap(0);
      assertEquals("Hello world alpha", saved.getText());
      assertTrue(new File(saved.getThumbnailPath()).length() > 0);
      try (PDDocument pdf = PDDocument.load(new File(saved.getPdfPath()))) {
        assertEquals(1, pdf.getNumberOfPages());
      }
    }
  }

  /** A scrap of the first of four lines holds that line alone: read aloud in the scrap view speaks it. */
  @Test
  public void scrapViewReadsAloudTheScrapsLineAlone() throws Exception {
    // Letter pages are 792 high and PDF y counts from the bottom. With the first baseline at 700
    // and a leading of 60, the lines lie 92, 152, 212 and 272 from the top, so cut's band from 50
    // to 110 contains only the first line.
    File source = new File(app.getPdfDirectory(), "lines.pdf");
    try (PDDocument doc = new PDDocument()) {
      PDPage page = new PDPage(PDRectangle.LETTER);
      doc.addPage(page);
      try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
        text.beginText();
        text.setFont(PDType1Font.HELVETICA, 24);
        text.setLeading(60);
        text.newLineAtOffset(72, 700);
        for (String line : new String[] {"Hello world alpha", "beta", "gamma", "delta"}) {
          text.showText(line);
          text.newLine();
        }
        text.endText();
      }
      doc.save(source);
    }
    ScrapWorkActivity work = ViewerScreensTest.start(ScrapWorkActivity.class, source).get();
    cut(work, R.id.액션_스크랩).performItemClick(null, 0, 0);
    ScrapViewActivity view = Robolectric.buildActivity(ScrapViewActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
    // Registers the default locale as available before reading starts, so that the engine will
    // accept it.
    ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    view.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_읽어주기));
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
    // The fake engine never initialises on its own, so success is reported by hand; the dialog's
    // positive button then starts speaking.
    shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> !shadowOf(engine).getSpokenTextList().isEmpty());
    assertEquals(Arrays.asList("Hello world alpha"), shadowOf(engine).getSpokenTextList());
  }

  @Test
  public void webPageLoadsTypedAddressShowsJsDialogsAndItsPrintGoesOnToScrapWork() throws Exception {
    WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
    WebFragment fragment = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.fg_web);
    WebView webView = (WebView) web.findViewById(R.id.view_web);
    // Tapping the address shows a mask over the page while the user types; going to the address
    // hides it again.
    fragment.addressText.performClick();
    assertEquals(View.VISIBLE, web.findViewById(R.id.web_page_view_mask).getVisibility());
    fragment.addressInput.setText("example.com");
    fragment.addressInput.onEditorAction(EditorInfo.IME_ACTION_GO);
    assertEquals("http://example.com", shadowOf(webView).getLastLoadedUrl());
    assertEquals(View.GONE, web.findViewById(R.id.web_page_view_mask).getVisibility());
    // Page-start and page-finish callbacks are called by hand because the fake WebView loads
    // nothing; they update the address text and hide the progress view.
    shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://example.com/", null);
    assertEquals("http://example.com/", fragment.addressText.getText().toString());
    shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://example.com/");
    assertEquals(View.GONE, web.findViewById(R.id.progress).getVisibility());

    boolean[] confirmed = new boolean[2];
    // Each JsResult records the answer in its own slot of the array; the positive button confirms
    // the result as true.
    shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "alerted", new JsResult(r -> confirmed[0] = r.getResult()));
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("alerted", shadowOf(alert).getMessage().toString());
    alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(confirmed[0]);
    shadowOf(webView).getWebChromeClient().onJsConfirm(webView, "", "sure?", new JsResult(r -> confirmed[1] = r.getResult()));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(android.R.string.cancel), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(confirmed[1]);

    // Robolectric's WebView has no print engine: the print fails and says so; its end, a written PDF, goes on to scrap work
    web.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_다른이름으로저장));
    // Save-as starts no activity here because the print fails.
    assertNull(shadowOf(web).getNextStartedActivity());
    File printed = TestPdfs.plain(app.getPdfDirectory());
    boolean[] finished = new boolean[1];
    // An adapter that does nothing except record onFinish, which shows that the finish task closed
    // the print.
    PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
      @Override
      public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c, LayoutResultCallback l, Bundle b) {
      }

      @Override
      public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal c, WriteResultCallback w) {
      }

      @Override
      public void onFinish() {
        finished[0] = true;
      }
    };
    // Runs the print-finish task in the background and then the task that opens scrap work for the
    // printed file. The loop waits up to 60 × 100 ms for that start, idling the looper each time.
    AsyncUtil.runInBackground(web, null, new PrintFinishTask(fragment, printed, new BooleanHolder<Object>(0L), adapter),
        new OptionalRunnable(fragment, new ScrapWorkTask(web, web, printed.getPath())));
    for (int i = 0; i < 60 && shadowOf(web).peekNextStartedActivity() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(finished[0]);
    assertEquals(printed.getPath(), shadowOf(web).getNextStartedActivity().getData().getPath());
    // After handing the PDF on to scrap work, the web screen finishes itself.
    assertTrue(web.isFinishing());
  }
}
