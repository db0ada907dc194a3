package udk.android.ezpdfscrap.config;

import android.content.SharedPreferences;

import udk.android.ezpdfscrap.App;

/** 앱 설정 */
public final class AppConfig {
  private static final String PREFS = "app.config";
  private static final String KEY_BGM = "bgm.enabled";

  /** BGM 지원 여부 */
  public static boolean bgmSupported = true;

  /** 읽어주기 사용 여부 */
  public static boolean READ_ALOUD_ENABLED = true;

  /** BGM 사용 여부 */
  public static boolean bgmEnabled;

  private AppConfig() {
  }

  /** 저장된 설정을 읽는다 */
  public static void load(App app) {
    bgmEnabled = prefs(app).getBoolean(KEY_BGM, false);
  }

  public static void setBgmEnabled(App app, boolean enabled) {
    bgmEnabled = enabled;
    prefs(app).edit().putBoolean(KEY_BGM, enabled).commit();
  }

  private static SharedPreferences prefs(App app) {
    return app.getSharedPreferences(PREFS, App.MODE_PRIVATE);
  }
}
