/*
 * On confirm, shows a progress dialog with the shared busy message that is indeterminate and
 * cannot be cancelled, then starts a SnapshotSaveThread. The thread reads the chosen area through
 * this listener, and the dialog is dismissed on either of its paths.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.AreaSelectionView;

/**
 * Dialog click — snapshot save.
 */
final class SnapshotSaveClickListener implements DialogInterface.OnClickListener {
    final SnapshotDialogTask snapshotDialogTask;
    final AreaSelectionView areaSelectionView;

    SnapshotSaveClickListener(SnapshotDialogTask snapshotDialogTask, AreaSelectionView areaSelectionView) {
        this.snapshotDialogTask = snapshotDialogTask;
        this.areaSelectionView = areaSelectionView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        new SnapshotSaveThread(this, ProgressDialog.show(this.snapshotDialogTask.captureThread.context, null, RequestCodes.ASYNC_DEFAULT, true, false)).start();
    }
}
