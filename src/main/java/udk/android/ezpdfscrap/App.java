package udk.android.ezpdfscrap;

import android.app.Application;
import android.content.Context;

import java.io.File;

import udk.android.ezpdfscrap.bgm.BgmController;
import udk.android.ezpdfscrap.config.AppConfig;

/**
 * 애플리케이션: 폴더, 설정, 런처와 BGM 을 제공한다
 */
public class App extends Application {
  private final Launcher launcher = new Launcher();
  private final BgmController bgmController = new BgmController();

  public static App get(Context context) {
    return (App) context.getApplicationContext();
  }

  public static App getInstance(Context context) {
    return get(context);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AppConfig.load(this);
    getConfigDir().mkdirs();
    getImageDir().mkdirs();
    getPdfDirectory().mkdirs();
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
}
