/*
 * Drives the app's multiplay feature against a peer that is just a second RemoteDataClient on the
 * same App, first through the panel UI and then through direct requests. pdfInSnapshot writes a
 * one-page PDF and waits for the PDF list to scan it, so that a later snapshot request has an
 * entry to return. openPanel writes the static AppConfig fields before it builds MainActivity and
 * pages to the multiplay fragment. waitFor pumps the main looper while background threads connect
 * and fetch. Static config, the shared App and the bus port system property carry over between
 * tests, so each test sets what it relies on.
 */
package udk.android.ezpdfscrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.alljoyn.loopback.BusConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.filemanage.PDFListView;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.ezpdfscrap.scrap.RemoteScrapAdapter;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.filescan.FileDirectory;
import udk.android.util.http.HttpConnection;

/** The app and a peer made of the same classes (a second RemoteDataClient on the same App) over each transport. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayTest {
  /**
   * Gives each test its own share folder and scratch files, and removes them after the test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * This one application instance backs both the app's own client and the peer.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  /**
   * Polls up to 300 times. Each pass advances the main looper clock by 100 ms and sleeps 50 ms of
   * real time so that background threads can progress, which allows about 15 s of real time in the
   * worst case.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
    // One last idle runs any UI work posted when the condition became true, so the assertions that
    // follow see it; if the condition is still false, the test fails here.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Sets the channel and share folder both in memory and in saved settings before the activity
   * exists. Because these fields are static, the values remain for later tests.
   */
  private MultiplayFragment openPanel(String shareFolder) {
    AppConfig.multiplayChannel = 1;
    AppConfig.SHARE_FOLDER = shareFolder;
    AppConfig.saveShareFolder(app, shareFolder);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    // The lookup is by container id, so it yields whatever fragment that container holds once the
    // page is attached.
    return (MultiplayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ctnr_multiplay);
  }

  /** A one-page PDF under the root folder, listed by the PDF list into the file-scan snapshot. */
  private File pdfInSnapshot() throws Exception {
    // The file goes under the app's PDF directory so that the list scan finds it.
    File pdf = new File(app.getPdfDirectory(), "a.pdf");
    PDDocument doc = new PDDocument();
    doc.addPage(new PDPage());
    doc.save(pdf);
    doc.close();
    // A null attribute set is enough for a view built in code. reload scans in the background, and
    // one group means the PDF's folder has been listed.
    PDFListView list = new PDFListView(app, null);
    list.reload();
    waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    return pdf;
  }

  @Test
  public void switchConnectsBothSeeEachOtherAndOneThatLeavesDropsOut() throws Exception {
    File share = tmp.newFolder();
    File pdf = pdfInSnapshot();
    MultiplayFragment panel = openPanel(share.getPath());
    panel.nicknameEdit.setText("me");
    // The share-folder field opens a dialog, and its positive button saves both the typed nickname
    // and the folder.
    panel.shareFolderEdit.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Reloading from storage proves that the values were persisted and not only held in memory.
    AppConfig.load(app);
    assertEquals("me", AppConfig.defaultNickname);
    assertEquals(share.getAbsolutePath(), AppConfig.defaultShareFolder);

    // The peer connects first, with the same PIN the panel uses below, so that both end up in one
    // group and each sees exactly one other user.
    RemoteDataClient peer = new RemoteDataClient(app, share);
    assertTrue(peer.connect("peer", "4321"));
    panel.pinEdit.setText("4321");
    // Checking the switch starts the panel's connection; the wait needs both sides to list each
    // other before the visibility and nickname checks.
    panel.connectionSwitch.setChecked(true);
    ListView users = (ListView) panel.getView().findViewById(R.id.view_userlist);
    waitFor(() -> users.getAdapter().getCount() == 1 && peer.getUsers().size() == 1);
    assertEquals(View.VISIBLE, panel.connectedContainer.getVisibility());
    assertEquals("peer", panel.userListAdapter.getUser(0).getNickname());
    assertEquals("me", peer.getUsers().get(0).getNickname());

    // the peer's PDF list, by folder, opens in scrap work with the peer
    users.performItemClick(null, 0, 0);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent listIntent = shadowOf(app).getNextStartedActivity();
    RemotePDFListActivity remote = Robolectric.buildActivity(RemotePDFListActivity.class, listIntent).setup().get();
    ExpandableListView folders = (ExpandableListView) remote.findViewById(R.id.view_list);
    // The first group is the folder that holds the peer's PDF, so the listing mirrors the peer's
    // scan snapshot.
    assertEquals(pdf.getParent(), ((FileDirectory) folders.getExpandableListAdapter().getGroup(0)).getDir().getPath());
    folders.expandGroup(0);
    shadowOf(Looper.getMainLooper()).idle();
    // With group 0 expanded, flat position 0 is the group header and position 1 is its first file.
    folders.performItemClick(null, 1, 0);
    Intent work = shadowOf(app).getNextStartedActivity();
    assertEquals(ScrapWorkActivity.class.getName(), work.getComponent().getClassName());
    assertEquals(pdf.getPath(), work.getData().getPath());
    // The scrap work intent carries the same user the panel lists, so that the work screen knows
    // which peer to read from.
    assertEquals(panel.userListAdapter.getUser(0), (MultiplayUser) work.getSerializableExtra("exkey.user"));

    // Once the peer leaves, the panel's user list empties, and turning the switch off brings back
    // the connection form with the manager disconnected.
    peer.disconnect();
    waitFor(() -> users.getAdapter().getCount() == 0);
    panel.connectionSwitch.setChecked(false);
    waitFor(() -> panel.connectionForm.getVisibility() == View.VISIBLE);
    assertFalse(panel.multiplayManager.isConnected());
  }

  @Test
  public void aConnectionThatFailsSaysSoAndTurnsTheSwitchOff() throws Exception {
    // The share folder is placed under a regular file, which cannot be a directory, so the
    // connection fails.
    MultiplayFragment panel = openPanel(new File(tmp.newFile(), "share").getPath());
    panel.pinEdit.setText("4321");
    panel.connectionSwitch.setChecked(true);
    // On failure the panel unchecks the switch itself and shows the string resource checked below.
    waitFor(() -> !panel.connectionSwitch.isChecked());
    assertEquals(app.getString(R.string.사용가능한CHORD인터페이스가없습니다_와이파이연결상태를확인해주세요), ShadowToast.getTextOfLatestToast());
    assertFalse(panel.multiplayManager.isConnected());
  }

  @Test
  public void eachRequestIsAnsweredFromTheLocalFilesOverTheBus() throws Exception {
    // Binding port 0 on loopback picks a free port. The socket is closed before the bus starts so
    // that the bus can bind that port through the property.
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      System.setProperty(BusConnection.PORT_PROPERTY, "" + free.getLocalPort());
    }
    // Channel 2 is used here with no share folder; the peer below is built with a null folder.
    AppConfig.multiplayChannel = 2;
    File pdf = pdfInSnapshot();
    byte[] bytes = Files.readAllBytes(pdf.toPath());
    // Scrap "s1" gets a PDF, an image holding bytes 7, 8, 9 and a text file beside the PDF. The
    // scrap list request reads that text, and the thumbnail fetch later reads those image bytes
    // back.
    Files.write(app.getScrapPdfFile("s1").toPath(), bytes);
    Files.write(app.getScrapImageFile("s1").toPath(), new byte[] {7, 8, 9});
    Files.write(new File(app.getScrapPdfFile("s1").getParent(), "s1.txt").toPath(), "scrap text".getBytes("UTF-8"));
    // A scrapbook PDF in the .scrapbook folder beside the scrap folder becomes the one entry of
    // the scrapbook list.
    Files.write(new File(app.getScrapPdfFile("s1").getParentFile().getParent(), ".scrapbook/b.pdf").toPath(), bytes);
    // This file lies outside the app's folders; requests for it give a size of 0 and a null body.
    File outside = tmp.newFile("outside.pdf");
    Files.write(outside.toPath(), bytes);

    RemoteDataClient local = app.getRemoteDataClient();
    RemoteDataClient peer = new RemoteDataClient(app, null);
    assertTrue(local.connect("me", "77"));
    assertTrue(peer.connect("peer", "77"));
    waitFor(() -> peer.getUsers().size() == 1 && local.getUsers().size() == 1);
    // The local user's id as the peer sees it; every request below is addressed to it.
    String me = peer.getUsers().get(0).getUserId();
    assertEquals("me", peer.getUsers().get(0).getNickname());

    List<FileDirectory> dirs = peer.fetchFileScanSnapshot(me);
    // Both lists are compared in one assertion: the snapshot's first folder and that folder's
    // first file.
    assertEquals(Arrays.asList(pdf.getParent(), pdf.getPath()), Arrays.asList(dirs.get(0).getDir().getPath(), dirs.get(0).getFile(0).getPath()));
    List<Scrapped> scraps = peer.fetchScraplist(me);
    assertEquals("scrap text", scraps.get(0).getText());
    assertEquals("b.pdf", new File(peer.fetchScrapbookList(me).get(0).getPdfPath()).getName());
    assertEquals(bytes.length, peer.requestFileSize(me, pdf.getPath()));
    assertArrayEquals(bytes, peer.requestFullFile(me, pdf.getPath()));
    // Offset 10 with length 20 returns the file's bytes 10 through 29, which is copyOfRange(10,
    // 30).
    assertArrayEquals(Arrays.copyOfRange(bytes, 10, 30), peer.requestFileBytes(me, pdf.getPath(), 10, 20));
    // a part that the peer can't read (past the file's end) fails the request instead of asking again forever
    FutureTask<byte[]> pastEnd = new FutureTask<>(() -> peer.requestFileBytes(me, pdf.getPath(), bytes.length - 10, 20));
    new Thread(pastEnd).start();
    assertTrue(assertThrows(ExecutionException.class, () -> pastEnd.get(10, TimeUnit.SECONDS)).getCause() instanceof IOException);
    assertEquals(0, peer.requestFileSize(me, outside.getPath()));
    assertNull(peer.requestFullFile(me, outside.getPath()));
    // An unknown request type sent straight to the handler gets a 16-byte reply with 2 as its
    // first byte.
    byte[] error = local.handleRequest("req.unknown".getBytes("UTF-8"));
    assertEquals(16, error.length);
    assertEquals(2, error[0]);

    // the reader's byte serving, and the peer's thumbnails fetched into local files
    String peerId = local.getUsers().get(0).getUserId();
    // prepareMultiplay has to run before the mppdf URL is opened; the reader then gets the full
    // length, and read(5, 100) returns bytes 5 through 104.
    app.prepareMultiplay();
    HttpConnection http = new HttpConnection(RemoteDataClient.mppdfUrl(peerId, pdf.getPath()));
    assertEquals(bytes.length, http.getContentLength());
    assertArrayEquals(Arrays.copyOfRange(bytes, 5, 105), http.read(5, 100));
    // The adapter fetches the peer's thumbnails in the background; a thumbnail path under the
    // cache directory shows that the fetch finished and wrote the bytes 7, 8, 9.
    RemoteScrapAdapter grid = new RemoteScrapAdapter(app, local.getUsers().get(0), scraps);
    waitFor(() -> grid.getScrap(0).getThumbnailPath().startsWith(app.getCacheDir().getPath()));
    assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(grid.getScrap(0).getThumbnailPath()).toPath()));
    peer.disconnect();
    local.disconnect();
  }
}
