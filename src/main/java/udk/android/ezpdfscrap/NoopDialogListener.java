/*
 * Dialog button handler with an empty onClick, for buttons whose click needs no action beyond the
 * dialog's own behaviour.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    NoopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
