/*
 * Opens the URI from the shared holder with an ACTION_VIEW intent and then finishes MainActivity.
 * The viewer is started before the finish call, and the holder value must be a Uri or the cast
 * fails.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import udk.android.util.BooleanHolder;

final class ViewUriDialogListener implements DialogInterface.OnClickListener {
    ViewUriDialogListener(MainActivity activity, BooleanHolder uriHolder) {
        this.activity = activity;
        this.uriHolder = uriHolder;
    }

    final MainActivity activity;
    private final BooleanHolder uriHolder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, (Uri) uriHolder.value);
        activity.startActivity(intent);
        activity.finish();
    }
}
