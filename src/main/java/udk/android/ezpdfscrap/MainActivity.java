/*
 * Main screen, hosting a ViewPager of MainPagerAdapter pages that opens on page 1, and acting as
 * the PageHost through which other objects read and set the current page. onCreate also starts
 * background music when both config flags allow it. It then checks the license, either
 * asynchronously through callbacks or, for package names that contain ".trial", synchronously,
 * choosing a dialog from the returned status. The menu's new-scrap action opens a source dialog
 * whose picks return through onActivityResult, where an image path is resolved and handed to the
 * app launcher. Back must be pressed twice within 3 seconds to exit.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.bgm.BgmController;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.license.LicenseChecker;
import udk.android.license.LicenseConfig;
import udk.android.license.StoreInfo;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;
import udk.android.util.ErrorLogger;
import udk.android.util.ObjectUtil;
import udk.android.widget.ToastHelper;

/**
 * 메인 Activity
 * 
 * 
 */
public class MainActivity extends AppActivity implements PageHost {
  /**
   * onActivityResult tests only this code, and the camera-file fallback is handled inside the same
   * branch.
   */
  public static int REQUEST_PICK_IMAGE = 1;
  public static int REQUEST_CAPTURE_IMAGE = 2;

  /** adapter */
  private MainPagerAdapter pagerAdapter;

  /** views */
  private ViewPager pager;

  /** state */
  boolean scrapbookMenuVisible;
  
  /** state */
  private long lastBackPressTime;

  /** 카메라 촬영 이미지를 저장할 파일 정보 */
  File cameraImageFile;

  /**
   * Delegates straight to the pager, so it is only usable after onCreate has assigned it.
   */
  @Override
  public final void setCurrentItem(int pageNumber) {
    pager.setCurrentItem(pageNumber);
  }

  public final void showNewScrapDialog() {
    // Items are added in display order, and the web-page entry exists only on API 19 (KITKAT) and
    // later. The other entries therefore shift position: on older devices image import is item 0,
    // not item 1. The same list goes to ImagePickDialogListener, so a choice has to be matched
    // against this list rather than a fixed index.
    List<String> items = new ArrayList<String>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      items.add(getString(R.string.웹페이지가져오기));
    }
    items.add(getString(R.string.이미지가져오기));
    items.add(getString(R.string.촬영한이미지가져오기));
    new AlertDialog.Builder(this).setTitle(R.string.액션_새스크랩).setItems(items.toArray(new String[] {}), new ImagePickDialogListener(this, this, items)).show();
  }

  @Override
  public final int getCurrentItem() {
    return pager.getCurrentItem();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes and non-OK results are ignored and leave cameraImageFile as it was.
    if (requestCode == REQUEST_PICK_IMAGE) {
      if (resultCode == RESULT_OK) {
        String imagePath = null;
        try {
          Uri uri = data != null ? data.getData() : null;

          // 이미지 정보 구성
          if (uri != null) {
            // 외부 URI 의 경우
            if (uri.toString().startsWith("file://")) {
              imagePath = uri.getPath();
            } else {
              Cursor cursor = managedQuery(uri, new String[] { Images.Media.DATA }, null, null, null);
              int columnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
              cursor.moveToFirst();
              imagePath = cursor.getString(columnIndex);
            }
          }
          // 파일에 저장된 이미지의 경우
          else if (cameraImageFile != null && cameraImageFile.exists()) {
            imagePath = cameraImageFile.getAbsolutePath();
          }

        } catch (Exception err) {
          ErrorLogger.log(err);
        }

        // 더이상 사용하지 않으므로 제거
        cameraImageFile = null;

        // A null or empty path opens nothing. Otherwise the app launcher opens the file with this
        // activity as context.
        if (ObjectUtil.isNotEmpty(imagePath)) {
          App.getInstance(this).getLauncher().openFile(this, imagePath);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // For example, a press at 10000 ms followed by one at 12500 ms gives a gap of 2500, below
    // 3000, so the app exits; a second press at 13500 ms only shows the toast. The timestamp is
    // updated on every press, so each press is compared with the one before it. The field starts
    // at 0, so the first press always toasts.
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastBackPressTime < 3000) {
      finish();
      System.exit(0);
    } else {
      ToastHelper.show(this, getString(R.string.종료하려면백버튼을다시한번탭하세요));
    }
    lastBackPressTime = currentTime;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of the saved state keeps the framework from restoring old fragments, so
    // the pager always starts from a freshly built adapter.
    super.onCreate(null);

    View contentView = View.inflate(this, R.layout.activity_main, null);
    setContentView(contentView);

    // pager 지정
    pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
    pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(new MainPageChangeListener(this, this));
    // Opens on the second page, index 1, rather than the first.
    pager.setCurrentItem(1);

    // BGM 활성화하기
    if (AppConfig.bgmSupported && AppConfig.bgmEnabled) {
      App.getInstance(this).getBgmController().play(this);
    }

    // When PDFView requires a check, it runs through AsyncUtil under REQUEST_LICENSE, with
    // separate success and error callbacks, and the trial branch is skipped.
    if (PDFView.needsLicenseCheck(this)) {
      AsyncUtil.run(
          this,
          RequestCodes.REQUEST_LICENSE,

          // 성공시
          new LicenseVerifyCallback(this, this),

          // 오류시
          new LicenseErrorCallback(this, this));
    }
    // 트라이얼 버전 지원
    else if (getPackageName().indexOf(".trial") >= 0) {
      // Trial setup: the store URL, name and trial length are set before StoreInfo.initialize()
      // runs.
      StoreInfo.appName = "Cup";
      LicenseConfig.trialDays = 90;

      // 마켓 스트어의 경우
      String storeUrl = "market://details?id=udk.android.cup.ge";
      StoreInfo.storeName = "Google Play";

      // 삼성 스토어의 경우
      if (StoreDetector.isSamsungDevice(this)) {
        storeUrl = "samsungapps://ProductDetail/udk.android.cup";
        StoreInfo.storeName = "Samsung Apps";
      }

      StoreInfo.initialize();

      // The holder gives the dialog listeners a final reference, and its value is filled in right
      // after construction.
      final BooleanHolder<Uri> uri = new BooleanHolder<Uri>(null);
      uri.value = Uri.parse(storeUrl);

      // 라이센스 수행
      int licenseStatus = LicenseChecker.getInstance().check(this);

      // 체험판
      if (licenseStatus == 1) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setCancelable(false)
            .setMessage(StoreInfo.expireMessage + "(D-" + LicenseChecker.getInstance().getRemainingDays() + ")")
            .setPositiveButton(StoreInfo.positiveButtonLabel, new ViewUriDialogListener(this, uri))
            .setNegativeButton(R.string.닫기, new NoopDialogListener(this))
            .show();
      } else {
        if (licenseStatus == 21) {
          new AlertDialog.Builder(this)
              .setCancelable(false)
              .setTitle(StoreInfo.dialogTitle)
              .setMessage(StoreInfo.dialogMessage)
              .setPositiveButton(StoreInfo.positiveButtonLabel, new OpenUriDialogListener(this, uri))
              .setNegativeButton(android.R.string.cancel, new FinishDialogListener(this))
              .show();
        } else {
          new AlertDialog.Builder(this)
              .setCancelable(false)
              .setTitle(StoreInfo.dialogTitle)
              .setMessage(StoreInfo.errorMessage)
              .setPositiveButton(android.R.string.ok, new ExitDialogListener(this))
              .show();
        }
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Visibility is applied only while this method runs, so a change to scrapbookMenuVisible shows
    // up only when the menu is built again.
    getMenuInflater().inflate(R.menu.main, menu);

    // 스크랩 관련 메뉴 표시 여부
    menu.findItem(R.id.액션_새스크랩북).setVisible(scrapbookMenuVisible);
    menu.findItem(R.id.액션_새스크랩).setVisible(scrapbookMenuVisible);

    // BGM 메뉴 표시 여부
    menu.findItem(R.id.액션_bgm).setVisible(AppConfig.bgmSupported);

    return true;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Starts as true for handled items; unknown ids get the superclass result.
    boolean ret = true;
    switch (item.getItemId()) {

    // Menu: 새 스크랩
    case R.id.액션_새스크랩: {
      showNewScrapDialog();
      break;
    }

    // Menu: 스크랩북
    case R.id.액션_새스크랩북: {
      App app = App.getInstance(this);
      app.getLauncher().openScrapbook(this);
      break;
    }

    // Menu: BGM
    case R.id.액션_bgm: {
      App app = App.getInstance(this);
      BgmController bgmController = app.getBgmController();
      // The flag is flipped through the config setter, and AppConfig.bgmEnabled is read again
      // afterwards, so play or stop follows whatever value the setter leaves.
      AppConfig.setBgmEnabled(app, !AppConfig.bgmEnabled);

      if (AppConfig.bgmEnabled) {
        bgmController.play(this);
      } else {
        bgmController.stop();
      }

      break;
    }

    // Menu: 정보
    case R.id.액션_프로그램정보: {
      // Opens the paged program-information screen, not AppInfoActivity.
      Intent intent = new Intent(this, AppInfo2Activity.class);
      startActivity(intent);
      break;
    }

    default:
      ret = super.onMenuItemSelected(featureId, item);
    }
    return ret;
  }
}
