/*
 * Dialog button handler that finishes the given MainActivity on any click, whatever the dialog and
 * button index.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
