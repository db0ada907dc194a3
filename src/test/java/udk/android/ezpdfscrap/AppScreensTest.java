/*
 * Robolectric checks that drive the app's screens: the splash, the main pager and its arrows, the
 * page-driven menu and the one-time PDF guide, the options menu actions, the program info pages,
 * turning a picked image into a one-page PDF, and the back-press prompt. Each test builds its own
 * activity, and startMain drains the main looper so posted startup work has run before any
 * assertion.
 */
package udk.android.ezpdfscrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
  private static MainActivity startMain() {
    // setup takes the activity through create, start, resume and becoming visible.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // Idling the main looper runs anything posted during startup.
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  private static boolean clickMenu(MainActivity activity, int id) {
    // Sends a fake item carrying only an id through the path a real options-menu tap takes;
    // feature id 0 is the options panel.
    return activity.onMenuItemSelected(0, new RoboMenuItem(id));
  }

  @Test
  public void splashShowsEitherImageAndATapOpensTheMainScreen() {
    Set<Integer> shown = new HashSet<Integer>();
    SplashActivity splash = null;
    // Forty fresh launches. The collected set must hold exactly the two splash images, so both
    // must show up across the launches.
    for (int i = 0; i < 40; i++) {
      splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      ImageView image = (ImageView) splash.findViewById(R.id.iv_splash);
      shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
    }
    assertEquals(new HashSet<Integer>(java.util.Arrays.asList(R.drawable.splash1, R.drawable.splash2)), shown);
    // Checked on the last splash that was built: its action bar must be hidden.
    assertFalse(splash.getActionBar().isShowing());

    // A tap on the image must start MainActivity and finish the splash.
    splash.findViewById(R.id.iv_splash).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void mainScreenOpensOnTheMiddlePageAndTheArrowsTurnIt() {
    MainActivity activity = startMain();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    // Three pages, opening on index 1.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());

    // From 1, next goes to 2, prev to 1, prev to 0, and next back to 1, which tries both arrows on
    // both sides of the middle page.
    clickArrow(pager, 1, R.id.iv_next);
    assertEquals(2, pager.getCurrentItem());
    clickArrow(pager, 2, R.id.iv_prev);
    assertEquals(1, pager.getCurrentItem());
    clickArrow(pager, 1, R.id.iv_prev);
    assertEquals(0, pager.getCurrentItem());
    clickArrow(pager, 0, R.id.iv_next);
    assertEquals(1, pager.getCurrentItem());
  }

  private static void clickArrow(ViewPager pager, int page, int arrow) {
    // Idles first so pending fragment work finishes, then gets that page's fragment from the
    // adapter and clicks the arrow view inside it.
    shadowOf(Looper.getMainLooper()).idle();
    MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
    TutorialPageFragment fragment = (TutorialPageFragment) adapter.instantiateItem(pager, page);
    fragment.getView().findViewById(arrow).performClick();
  }

  @Test
  public void pageChangeSetsTheScrapbookMenuAndShowsThePdfGuideOnce() {
    MainActivity activity = startMain();
    // Marker file in the config folder that records the guide was shown. It must not exist on a
    // fresh start.
    File marker = new File(App.getInstance(activity).getConfigDir(), "check.pdf.guide");
    assertFalse(marker.exists());
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

    // Moving to page 0 must hide the scrapbook menu, create the marker and show the guide dialog
    // with the PDF guide text.
    pager.setCurrentItem(0);
    assertFalse(activity.scrapbookMenuVisible);
    assertTrue(marker.exists());
    AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.안내_PDF), shadowOf(guide).getMessage().toString());
    guide.dismiss();

    // Page 1 shows the menu again, and rebuilding the options menu must make the new-scrapbook
    // item visible.
    pager.setCurrentItem(1);
    assertTrue(activity.scrapbookMenuVisible);
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.액션_새스크랩북).isVisible());

    // Back on page 0 the marker already exists, so the latest dialog must still be the first guide
    // and not a new one.
    pager.setCurrentItem(0);
    assertFalse(activity.scrapbookMenuVisible);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() == guide);
  }

  @Test
  public void optionsMenuOpensNewScrapScrapbookBgmAndProgramInfo() {
    MainActivity activity = startMain();
    // Clears recorded dialogs, so the next one found is the chooser that new-scrap opens.
    ShadowAlertDialog.reset();
    clickMenu(activity, R.id.액션_새스크랩);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Three choices. Item 1 must start an image picker for a result.
    assertEquals(3, dialog.getListView().getAdapter().getCount());
    shadowOf(dialog).clickOnItem(1);
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("image/*", pick.getType());

    clickMenu(activity, R.id.액션_새스크랩북);
    Intent scrapbook = shadowOf(activity).getNextStartedActivity();
    assertEquals("udk.android.ezpdfscrap.ScrapbookWorkActivity", scrapbook.getComponent().getClassName());
    // Scrapbook work is started by class name with the scrap list turned on.
    assertTrue(scrapbook.getBooleanExtra("exkey.scraplist.enable", false));

    // Every media source reports a 500 ms length with no preparation delay, so the background
    // music can start under the test.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    // The toggle is compared with the starting value, so the check works whichever way the setting
    // starts.
    boolean before = AppConfig.bgmEnabled;
    clickMenu(activity, R.id.액션_bgm);
    assertEquals(!before, AppConfig.bgmEnabled);
    // Two more toggles make three in all, an odd number, so the flag ends up flipped. Reloading
    // the config shows the value was stored, not only held in memory.
    clickMenu(activity, R.id.액션_bgm);
    clickMenu(activity, R.id.액션_bgm);
    AppConfig.load(App.get(activity));
    assertEquals(!before, AppConfig.bgmEnabled);

    clickMenu(activity, R.id.액션_프로그램정보);
    // Program info must open AppInfo2Activity.
    Intent info = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppInfo2Activity.class.getName(), info.getComponent().getClassName());
  }

  @Test
  public void programInfoPagesLightTheirDot() {
    AppInfo2Activity activity = Robolectric.buildActivity(AppInfo2Activity.class).setup().get();
    LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ctnr_indicator);
    // Two pages, so two indicator dots.
    assertEquals(2, dots.getChildCount());
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    // Page 0 is an AboutFragment.
    assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof AboutFragment);
    // After moving to page 1, dot 0 must use the light drawable and dot 1 the highlight drawable.
    pager.setCurrentItem(1);
    assertEquals(R.drawable.circle_highlight_light, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.circle_highlight, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    // Idles so page 1's view is built before searching it for the info text.
    shadowOf(Looper.getMainLooper()).idle();
    java.util.ArrayList<android.view.View> info = new java.util.ArrayList<android.view.View>();
    pager.findViewsWithText(info, activity.getString(R.string.프로그램정보_내용), android.view.View.FIND_VIEWS_WITH_TEXT);
    // The info text must appear exactly once and be visible.
    assertEquals(1, info.size());
    assertTrue(info.get(0).isShown());

    // The plain info screen's text must start with the app name followed by a newline.
    AppInfoActivity plain = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
    assertTrue(((android.widget.TextView) plain.findViewById(R.id.view_text)).getText().toString()
        .startsWith(plain.getString(R.string.app_name) + "\n"));
  }

  @Test
  public void aPickedImageOpensInScrapWorkAsAOnePagePdf() throws Exception {
    MainActivity activity = startMain();
    // Writes a real 40x30 PNG into the app's image folder, with a space in its file name.
    File image = new File(App.get(activity).getImageDir(), "picked image.png");
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
    FileOutputStream out = new FileOutputStream(image);
    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    out.close();

    // A successful pick carrying a file Uri must open scrap work on a PDF.
    activity.onActivityResult(MainActivity.REQUEST_PICK_IMAGE, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    Intent work = shadowOf(activity).getNextStartedActivity();
    assertEquals("udk.android.ezpdfscrap.ScrapWorkActivity", work.getComponent().getClassName());
    assertEquals("application/pdf", work.getType());
    org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(new File(work.getData().getPath()));
    // The PDF must have one page whose media box is 40 wide, matching the bitmap's width, within
    // 0.01.
    assertEquals(1, pdf.getNumberOfPages());
    assertEquals(40f, pdf.getPage(0).getMediaBox().getWidth(), 0.01f);
    pdf.close();
    // The scrap work screen built from that intent must have the PDF open.
    assertTrue(ViewerScreensTest.pdfView(Robolectric.buildActivity(ScrapWorkActivity.class, work).setup().get()).isOpened());

    // A cancelled pick with null data must start nothing.
    activity.onActivityResult(MainActivity.REQUEST_PICK_IMAGE, MainActivity.RESULT_CANCELED, null);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void firstBackPressOnlyAsksForASecond() {
    MainActivity activity = startMain();
    // A single back press must only show the press-again toast and leave the activity running.
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.종료하려면백버튼을다시한번탭하세요), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }
}
