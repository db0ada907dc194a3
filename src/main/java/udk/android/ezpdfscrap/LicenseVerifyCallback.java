/*
 * Runnable that runs the license check with the stored Context.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.license.LicenseChecker;

//라이선스 확인: 서버가 거절하면 예외로 끝나 LicenseErrorCallback 이 수행된다
final class LicenseVerifyCallback implements Runnable {
    LicenseVerifyCallback(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final MainActivity activity;
    private final Context context;

    @Override
    public final void run() {
        // Returns nothing; a result reaches the app only through whatever verify does or throws.
        LicenseChecker.getInstance().verify(context);
    }
}
