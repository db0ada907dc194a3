/*
 * Opens the URI from the shared holder with an ACTION_VIEW intent when the button is clicked and
 * leaves MainActivity running; ViewUriDialogListener also finishes it.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import udk.android.util.BooleanHolder;

final class OpenUriDialogListener implements DialogInterface.OnClickListener {
    OpenUriDialogListener(MainActivity activity, BooleanHolder uriHolder) {
        this.activity = activity;
        this.uriHolder = uriHolder;
    }

    final MainActivity activity;
    private final BooleanHolder uriHolder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // uri에 대한 처리
        Intent intent = new Intent(Intent.ACTION_VIEW, (Uri) uriHolder.value);
        // holder.value must be a Uri by click time, or the cast fails.
        activity.startActivity(intent);
    }
}
