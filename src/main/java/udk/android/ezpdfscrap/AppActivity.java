package udk.android.ezpdfscrap;

import android.support.v4.app.FragmentActivity;

/** 앱의 Activity 공통 상위 클래스 */
public class AppActivity extends FragmentActivity {
}
