/*
 * Starts MainActivity and then finishes the splash activity, so going back from the main screen
 * does not return to the splash.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.view.View;

//Splash - 닫기: 메인 화면을 연다
final class SplashCloseListener implements View.OnClickListener {
    SplashCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    final SplashActivity activity;

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
