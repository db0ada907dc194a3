/*
 * Runnable that shows a dialog which cannot be dismissed. Its only button hands control to
 * ExitDialogListener for the activity.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.content.Context;

import udk.android.cup.ge.R;

//라이선스 오류: 알리고 종료한다
final class LicenseErrorCallback implements Runnable {
    LicenseErrorCallback(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final MainActivity activity;
    private final Context context;

    @Override
    public final void run() {
        // With setCancelable(false), back and outside taps do not close the dialog, so OK is the
        // only way out.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.app_name)
                .setMessage(R.string.라이선스를확인할수없습니다)
                .setPositiveButton(android.R.string.ok, new ExitDialogListener(activity)).show();
    }
}
