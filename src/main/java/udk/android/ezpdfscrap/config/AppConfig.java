/*
 * Holds app settings as static fields. Three of them, bgmEnabled, defaultNickname and
 * defaultShareFolder, are read from a private preferences file by load. Each setter writes its
 * field first and then commits the value; the other fields are fixed defaults or are set
 * elsewhere.
 */
package udk.android.ezpdfscrap.config;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import udk.android.ezpdfscrap.App;

/** 앱 설정 */
public final class AppConfig {
  private static final String PREFS = "app.config";
  private static final String KEY_BGM = "bgm.enabled";
  private static final String KEY_NICKNAME = "multiplay.nickname";
  private static final String KEY_SHARE_FOLDER = "multiplay.sharefolder";

  /** 스크랩북의 최대 페이지 수 */
  public static int MAX_PAGES_PER_SCRAPBOOK = 10;

  /** 기본 공유 폴더 */
  public static String SHARE_FOLDER = new File(Environment.getExternalStorageDirectory(), "Cup/share").getAbsolutePath();

  /** 멀티플레이 통로: 1 공유 폴더, 2 AllJoyn */
  public static int multiplayChannel = 1;

  /** PDF 목록과 다른 사용자에게 보이는 파일의 루트 폴더 (App 이 정한다) */
  public static String rootDirPath;

  /** 멀티플레이 닉네임 */
  public static String defaultNickname;

  /** 멀티플레이 공유 폴더 */
  public static String defaultShareFolder;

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
    // Until load runs, bgmEnabled is false and both defaults are null. When nothing is stored,
    // load falls back to BGM off, the device model as nickname, and SHARE_FOLDER as the share
    // folder.
    bgmEnabled = prefs(app).getBoolean(KEY_BGM, false);
    defaultNickname = prefs(app).getString(KEY_NICKNAME, Build.MODEL);
    defaultShareFolder = prefs(app).getString(KEY_SHARE_FOLDER, SHARE_FOLDER);
  }

  public static void saveNickname(App app, String nickname) {
    defaultNickname = nickname;
    // commit writes synchronously on the calling thread; the two setters below do the same.
    prefs(app).edit().putString(KEY_NICKNAME, nickname).commit();
  }

  public static void saveShareFolder(App app, String folder) {
    defaultShareFolder = folder;
    prefs(app).edit().putString(KEY_SHARE_FOLDER, folder).commit();
  }

  public static void setBgmEnabled(App app, boolean enabled) {
    bgmEnabled = enabled;
    prefs(app).edit().putBoolean(KEY_BGM, enabled).commit();
  }

  private static SharedPreferences prefs(App app) {
    return app.getSharedPreferences(PREFS, App.MODE_PRIVATE);
  }
}
