/*
 * Drives the app's viewer activities under Robolectric against the three-page file from TestPdfs.
 * Each test starts an activity with a file intent through start, reaches the PDFView by its id,
 * and checks page, view mode and file state after menu actions, page-box input or lifecycle steps.
 * Saves run while a progress dialog shows, so awaitSaved polls that dialog while draining the main
 * looper. The last test holds the document's monitor from another thread so that leaving the
 * screen has to wait for it.
 */
package udk.android.ezpdfscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDPageLabelRange;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import udk.android.cup.ge.R;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.view.pdf.PDFView;

/** The viewers as the app starts them: the simple viewer and the page info box of the work screens. */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreensTest {
  /**
   * Cast to App because the tests need its PDF directory and launcher; any other application class
   * fails this cast when the class loads.
   */
  static final App app = (App) RuntimeEnvironment.getApplication();

  /**
   * The file becomes the intent's data with the PDF MIME type, and a null file leaves the data
   * empty. setup() takes the activity through create, start and resume, and idling the main looper
   * then runs what those posted, so the returned activity is ready to check.
   */
  static <T extends Activity> ActivityController<T> start(Class<T> type, File file) {
    Intent intent = new Intent(app, type);
    if (file != null) {
      intent.setDataAndType(Uri.fromFile(file), "application/pdf");
    }
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static PDFView pdfView(Activity activity) {
    return (PDFView) activity.findViewById(R.id.pdfview);
  }

  /** Waits (at most five seconds) until the save's progress dialog is gone: saved and open again. */
  static void awaitSaved() throws InterruptedException {
    // The latest dialog is taken to be the save's progress dialog, so this must be called right
    // after the action that shows it. 250 rounds of 20 ms make the bound, and each round idles the
    // main looper so the posted dismissal can run; on timeout the loop just ends.
    android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    for (int i = 0; i < 250 && progress.isShowing(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void simpleViewerOpensItsFileSwitchesViewSavesAsAndSavesOnPause() throws Exception {
    File pdf = TestPdfs.plain(app.getPdfDirectory());
    ActivityController<SimplePDFViewActivity> controller = start(SimplePDFViewActivity.class, pdf);
    SimplePDFViewActivity activity = controller.get();
    PDFView view = pdfView(activity);
    assertTrue(view.isOpened());
    assertEquals(1, view.getCurrentPage());
    assertEquals("plain.pdf", activity.getTitle().toString());

    // One menu item toggles the mode: the first selection gives THUMBNAIL and the second returns
    // to PDF.
    activity.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_보기전환));
    assertEquals(PDFView.ViewMode.THUMBNAIL, view.getViewMode());
    activity.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_보기전환));
    assertEquals(PDFView.ViewMode.PDF, view.getViewMode());

    activity.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_다른이름으로저장));
    awaitSaved();
    assertEquals(activity.getString(R.string.저장했습니다), ShadowToast.getTextOfLatestToast());
    // Save-as writes into external storage under the opened file's own name and keeps all three
    // pages.
    File copy = new File(Environment.getExternalStorageDirectory(), "plain.pdf");
    assertEquals(3, PDDocument.load(copy).getNumberOfPages());

    // Zeroing the copy's time shows whether pausing writes it again; a later time afterwards
    // proves the save on pause went to the file saved last.
    copy.setLastModified(0);
    controller.pause();
    awaitSaved();
    assertTrue(copy.lastModified() > 0);
    // Destroying the activity closes the document the view holds.
    controller.stop().destroy();
    assertTrue(!view.isOpened());
  }

  @Test
  public void pageInfoBoxTakesAPageNumberOrLabelAndRefusesOthers() throws Exception {
    File pdf = TestPdfs.plain(app.getPdfDirectory());
    // Lower-case roman labels starting at page index 0 label the three pages i, ii and iii, and
    // they are written back before the screen opens the file.
    PDDocument doc = PDDocument.load(pdf);
    PDPageLabels labels = new PDPageLabels(doc);
    PDPageLabelRange roman = new PDPageLabelRange();
    roman.setStyle(PDPageLabelRange.STYLE_ROMAN_LOWER);
    labels.setLabelItem(0, roman);
    doc.getDocumentCatalog().setPageLabels(labels);
    doc.save(pdf);
    doc.close();
    ScrapWorkActivity activity = start(ScrapWorkActivity.class, pdf).get();
    PDFView view = pdfView(activity);
    TextView number = (TextView) activity.findViewById(R.id.tv_page_num);
    EditText input = (EditText) activity.findViewById(R.id.et_page_num);
    // The page box shows the page number, not its label, with the total beside it.
    assertEquals("1", number.getText().toString());
    assertEquals("/3", ((TextView) activity.findViewById(R.id.tv_page_total)).getText().toString());

    // Tapping the number reveals the edit box; entering 2 with the go action moves to page 2 once
    // the main looper runs what that posted.
    number.performClick();
    assertEquals(View.VISIBLE, input.getVisibility());
    input.setText("2");
    input.onEditorAction(EditorInfo.IME_ACTION_GO);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, view.getCurrentPage());
    assertEquals("2", number.getText().toString());

    number.performClick();
    // A label is accepted as well: iii resolves to the third page.
    input.setText("iii");
    input.onEditorAction(EditorInfo.IME_ACTION_GO);
    assertEquals(3, view.getCurrentPage());
    // 9 lies past the last page and x matches no number or label; each is cleared from the box and
    // the page stays at 3.
    for (String wrong : new String[] {"9", "x"}) {
      input.setText(wrong);
      input.onEditorAction(EditorInfo.IME_ACTION_GO);
      assertEquals("", input.getText().toString());
      assertEquals(3, view.getCurrentPage());
    }
  }

  /**
   * A highlight added in scrap work is in the file when the screen is left at once, as the back key
   * leaves it (pause, then destroy), while a page being drawn still holds the document: the save on pause waits for
   * it, and the close waits for the save.
   */
  @Test
  public void highlightAddedRightBeforeLeavingIsSaved() throws Exception {
    File pdf = TestPdfs.plain(app.getPdfDirectory());
    // A plain Activity calls the launcher so that the intent it fires can be taken from its shadow
    // and used to build the work screen.
    Activity list = Robolectric.buildActivity(Activity.class).setup().get();
    app.getLauncher().openFile(list, pdf.getPath());
    ActivityController<ScrapWorkActivity> work =
        Robolectric.buildActivity(ScrapWorkActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    shadowOf(Looper.getMainLooper()).idle();
    long t = SystemClock.uptimeMillis();
    ScrapScreensTest.touchPage(pdfView(work.get()), MotionEvent.ACTION_DOWN, t, 100, 84); // on "Hello"
    // Letting 800 ms of looper time pass between down and up keeps the press held that long; an
    // alert dialog then offers choices and item 0 is picked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    ScrapScreensTest.touchPage(pdfView(work.get()), MotionEvent.ACTION_UP, t, 100, 84);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 형광펜
    shadowOf(Looper.getMainLooper()).idle();
    // The latch makes sure the thread owns the document's monitor before the screen is left, so
    // the pause really meets a busy document.
    Object document = pdfView(work.get()).getPdf();
    CountDownLatch drawing = new CountDownLatch(1);
    new Thread(() -> {
      synchronized (document) { // a page being drawn holds the document for a second
        drawing.countDown();
        LockSupport.parkNanos(1_000_000_000L);
      }
    }).start();
    drawing.await();
    // Pause, stop and destroy run back to back with no idling, and the file is read at once, so
    // this passes only if the save finished before destroy returned.
    work.pause().stop().destroy();
    try (PDDocument saved = PDDocument.load(pdf)) {
      List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
      // The new highlight is the last annotation on the first page, after the two links the file
      // starts with.
      assertEquals("Highlight", annotations.get(annotations.size() - 1).getSubtype());
    }
  }
}
