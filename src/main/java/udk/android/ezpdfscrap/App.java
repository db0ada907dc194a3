/*
 * Application object that owns the app's shared objects and folder layout. onCreate loads the
 * config, points the config root at the working folder, creates the subfolders and only then
 * builds the scrap library on them. Callers reach it through App.get with any Context. The
 * multiplay client is created lazily on first request and kept for the life of the process.
 */
package udk.android.ezpdfscrap;

import android.app.Application;
import android.content.Context;

import java.io.File;

import udk.android.ezpdfscrap.bgm.BgmController;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.multiplay.MultiplayByteServingFactory;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.ezpdfscrap.scrap.ScrapLibrary;
import udk.android.ezpdfscrap.scrap.ScrapRegistry;
import udk.android.reader.view.pdf.ReaderConfig;

/**
 * 애플리케이션: 폴더, 설정, 런처와 BGM 을 제공한다
 */
public class App extends Application {
  /**
   * These fields are built when the object is constructed, so they exist before onCreate runs;
   * scrapLibrary does not.
   */
  private final Launcher launcher = new Launcher();
  private final BgmController bgmController = new BgmController();
  private RemoteDataClient remoteDataClient;
  private ScrapLibrary scrapLibrary;
  private final ScrapRegistry scrapRegistry = new ScrapRegistry();

  public static App get(Context context) {
    // Casts the application context; this throws ClassCastException if the process's Application
    // is not an App.
    return (App) context.getApplicationContext();
  }

  public static App getInstance(Context context) {
    return get(context);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The config is loaded first and rootDirPath is set afterwards, so any root path that was
    // loaded is replaced by the current working folder.
    AppConfig.load(this);
    AppConfig.rootDirPath = getBaseDir().getAbsolutePath();
    // mkdirs also creates missing parent folders and leaves folders that already exist untouched.
    getConfigDir().mkdirs();
    getImageDir().mkdirs();
    getPdfDirectory().mkdirs();
    getScrapDir().mkdirs();
    getScrapbookDir().mkdirs();
    // Created only after the scrap folders exist, so getScrapManager returns null until onCreate
    // has run.
    scrapLibrary = new ScrapLibrary(getScrapDir(), getScrapbookDir());
  }

  public Launcher getLauncher() {
    return launcher;
  }

  public BgmController getBgmController() {
    return bgmController;
  }

  /** 앱의 작업 폴더 */
  private File getBaseDir() {
    File dir = getExternalFilesDir(null);
    // getExternalFilesDir returns null when external storage is not available, and then internal
    // storage is used instead.
    return dir != null ? dir : getFilesDir();
  }

  public File getConfigDir() {
    return new File(getBaseDir(), "config");
  }

  public File getImageDir() {
    return new File(getBaseDir(), "image");
  }

  public File getPdfDirectory() {
    return new File(getBaseDir(), "pdf");
  }

  /** PDF 목록이 쓰고 다른 사용자에게 보내는 파일 스캔 스냅샷 */
  public File getFileScanSnapshotFile() {
    return new File(getConfigDir(), "filescan.snapshot");
  }

  /** 스크랩은 숨은 폴더에 두어 PDF 목록에는 나오지 않는다 */
  private File getScrapDir() {
    return new File(getBaseDir(), ".scrap");
  }

  public File getScrapbookDir() {
    return new File(getBaseDir(), ".scrapbook");
  }

  public File getScrapImageFile(String uuid) {
    // Every file of a scrap shares one uuid base name; for example, uuid abc gives .scrap/abc.png,
    // .scrap/abc.pdf and .scrap/abc.txt.
    return new File(getScrapDir(), uuid + ".png");
  }

  public File getScrapPdfFile(String uuid) {
    return new File(getScrapDir(), uuid + ".pdf");
  }

  /** 스크랩 아래의 글 */
  public File getScrapTextFile(String uuid) {
    return new File(getScrapDir(), uuid + ".txt");
  }

  public ScrapLibrary getScrapManager() {
    return scrapLibrary;
  }

  /** 스크랩이 바뀌거나 지워진 것을 목록들에게 알린다 */
  public ScrapRegistry getScrapRegistry() {
    return scrapRegistry;
  }

  /** 멀티플레이: 공유 폴더는 처음 만들 때의 설정을 따른다 */
  public synchronized RemoteDataClient getRemoteDataClient() {
    // synchronized, so concurrent first calls still create a single client. The share folder is
    // read only here, so later config changes do not reach an existing client.
    if (remoteDataClient == null) {
      remoteDataClient = new RemoteDataClient(this, new File(AppConfig.defaultShareFolder));
    }
    return remoteDataClient;
  }

  public RemoteDataClient getMultiplayManager() {
    return getRemoteDataClient();
  }

  /** http://mppdf?… 를 다른 사용자의 파일로 읽게 한다 */
  public void prepareMultiplay() {
    // Sets a process-wide factory in ReaderConfig, so it affects every reader opened after this
    // call.
    ReaderConfig.setByteServingFactory(new MultiplayByteServingFactory(getRemoteDataClient()));
  }

  /** PDF 목록은 돌아올 때마다 다시 스캔한다: 그 사이 파일이 더해졌을 수 있다 */
  public boolean needsReload() {
    return true;
  }
}
