/*
 * Closes the given MainActivity from whichever dialog button this is attached to; the dialog and
 * button index are ignored.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    FinishDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
