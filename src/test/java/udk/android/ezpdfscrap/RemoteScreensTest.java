/*
 * Opens the peer's PDF, scrapbooks and scraps on the remote screens over the shared-folder
 * transport (channel 1), where both clients belong to one App and agree on a PIN. It reuses the
 * App from ViewerScreensTest and the scrap, drag and wait helpers from ScrapScreensTest, so the
 * files it saves are the local files those clients serve. Each remote screen receives the user,
 * and a list that a client fetched, as intent extras. The finally block disconnects both clients
 * even when an assertion fails.
 */
package udk.android.ezpdfscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.DragEvent;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.reader.pdf.TestPdfs;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.view.pdf.PDFView;

/** The remote screens, with a peer made of the same classes over the shared-folder transport. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The shared App holds the files that both clients serve and the clients themselves.
   */
  private final App app = ViewerScreensTest.app;

  @Test
  public void aPeersPdfScrapsAndScrapbooksOpenReadInPartsAndADraggedScrapIsDownloadedAndPlaced() throws Exception {
    File pdf = TestPdfs.plain(app.getPdfDirectory());
    // Saves a scrap in this App's scrap store, so the peer has a scrap to serve.
    new ScrapScreensTest().scrap("peer's scrap");
    File book = TestPdfs.plain(app.getScrapbookDir());
    AppConfig.multiplayChannel = 1;
    // Saving the share folder also sets defaultShareFolder, which builds the peer's folder on the
    // next line.
    AppConfig.saveShareFolder(app, tmp.newFolder().getPath());
    RemoteDataClient local = app.getRemoteDataClient();
    RemoteDataClient peer = new RemoteDataClient(app, new File(AppConfig.defaultShareFolder));
    // The short-circuit connects the peer only if the local connect succeeded; the shared PIN puts
    // both in one group.
    assertTrue(local.connect("me", "55") && peer.connect("peer", "55"));
    ScrapScreensTest.waitFor(() -> local.getUsers().size() == 1);
    MultiplayUser user = local.getUsers().get(0);
    try {
      // the peer's PDF in scrap work, read through the byte-serving factory
      Intent work = new Intent(app, ScrapWorkActivity.class).setDataAndType(Uri.fromFile(pdf), "application/pdf").putExtra("exkey.user", user);
      PDFView remotePdf = ViewerScreensTest.pdfView(Robolectric.buildActivity(ScrapWorkActivity.class, work).setup().get());
      assertEquals(3, remotePdf.getPageCount());
      // The opened document's path is the mppdf URL, which shows that pages are read through the
      // byte-serving factory.
      assertEquals(RemoteDataClient.mppdfUrl(user.getUserId(), pdf.getPath()), remotePdf.getDocument().getFilePath());

      // the peer's scrapbooks: one opens in the simple viewer and is saved as a local file
      Intent books = new Intent(app, RemoteScrapbookListActivity.class).putExtra("exkey.user", user)
          .putExtra("exkey.data", (Serializable) new ArrayList<Object>(local.fetchScrapbookList(user.getUserId())));
      RemoteScrapbookListActivity bookList = Robolectric.buildActivity(RemoteScrapbookListActivity.class, books).setup().get();
      ((ListView) bookList.findViewById(R.id.lv_scrapbook)).performItemClick(null, 0, 0);
      Intent simple = shadowOf(bookList).getNextStartedActivity();
      assertEquals(book.getPath(), simple.getData().getPath());
      SimplePDFViewActivity viewer = Robolectric.buildActivity(SimplePDFViewActivity.class, simple).setup().get();
      assertEquals(3, ViewerScreensTest.pdfView(viewer).getPageCount());
      // Save-as writes a copy into external storage; awaitSaved waits for that background save
      // before the toast and file checks.
      viewer.onMenuItemSelected(0, new RoboMenuItem(R.id.액션_다른이름으로저장));
      ViewerScreensTest.awaitSaved();
      assertEquals(app.getString(R.string.저장했습니다), ShadowToast.getTextOfLatestToast());
      assertTrue(new File(Environment.getExternalStorageDirectory(), book.getName()).length() > 0);

      // the peer's scraps: one viewed, one dragged onto the local scrapbook beside them
      Intent scraps = new Intent(app, RemoteScrapAndLocalScrapbookActivity.class).putExtra("exkey.user", user)
          .putExtra("exkey.data", (Serializable) new ArrayList<Object>(local.fetchScraplist(user.getUserId())));
      RemoteScrapAndLocalScrapbookActivity both = Robolectric.buildActivity(RemoteScrapAndLocalScrapbookActivity.class, scraps).setup().get();
      RemoteScrapListFragment list = (RemoteScrapListFragment) both.getSupportFragmentManager().findFragmentByTag("scraps");
      // The remote scrap list shows cached thumbnails only after it has fetched them from the
      // peer.
      ScrapScreensTest.waitFor(() -> list.scrapAdapter.getScrap(0).getThumbnailPath().startsWith(app.getCacheDir().getPath()));
      GridView grid = (GridView) both.findViewById(R.id.view_grid);
      grid.performItemClick(null, 0, 0);
      // A click on an item opens the action mode; its menu item with id 0 starts the scrap view.
      ActionMode mode = list.actionMode;
      assertNotNull(mode);
      mode.getMenu().performIdentifierAction(0, 0);
      Intent view = shadowOf(app).getNextStartedActivity();
      assertEquals(ScrapViewActivity.class.getName(), view.getComponent().getClassName());
      assertTrue(ViewerScreensTest.pdfView(Robolectric.buildActivity(ScrapViewActivity.class, view).setup().get()).isOpened());

      // Counts the local scraps first, so that the drop can be shown to add exactly one downloaded
      // scrap.
      int localScraps = app.getScrapManager().getScrapList(null, true).size();
      ClipData clip = ScrapScreensTest.longPress(grid);
      ScrapDropHandleView handle = (ScrapDropHandleView) both.findViewById(R.id.view_pdfview_drop_handle);
      assertTrue(handle.dispatchDragEvent(ScrapScreensTest.drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, clip)));
      handle.dispatchDragEvent(ScrapScreensTest.drag(DragEvent.ACTION_DROP, 100, 120, clip));
      ScrapScreensTest.waitFor(() -> handle.droppedScrap != null);
      assertEquals(localScraps + 1, app.getScrapManager().getScrapList(null, true).size());
      // The drop's bounds are centred on the drop point, so their centre y is 120.
      assertEquals(120f, handle.dropBounds.centerY(), 0.01f);
      // A tap on the dropped scrap places it on page 1 as an image annotation.
      ScrapScreensTest.tap(handle, 100, 120);
      assertTrue(ViewerScreensTest.pdfView(both).getDocument().getAnnotations(1).get(0) instanceof ImageAnnotation);
    } finally {
      peer.disconnect();
      local.disconnect();
    }
  }
}
