/*
 * Confirm handler of the share-folder chooser: it reads the chooser's selected path, turns it into
 * an absolute path through File, and puts it in the owning fragment's shareFolderEdit field.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;

import java.io.File;

import udk.android.widget.FileChooserDialog;

final class MultiplayFileSelectListener implements DialogInterface.OnClickListener {
    MultiplayFileSelectListener(MultiplayFileButtonListener owner, FileChooserDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final MultiplayFileButtonListener owner;
    private final FileChooserDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        owner.fragment.shareFolderEdit.setText(new File(dialog.getSelectedPath()).getAbsolutePath());
    }
}
