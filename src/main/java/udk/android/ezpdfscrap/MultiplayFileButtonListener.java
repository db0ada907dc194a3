/*
 * Opens a folder chooser for the multiplay share folder, starting at AppConfig.SHARE_FOLDER. On
 * confirm, MultiplayFileSelectListener writes the chosen path back into shareFolderEdit.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;

import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.res.RequestCodes;
import udk.android.widget.FileChooserDialog;

final class MultiplayFileButtonListener implements View.OnClickListener {
    MultiplayFileButtonListener(MultiplayFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    final MultiplayFragment fragment;
    private final Context context;

    @Override
    public final void onClick(View v) {
        // The text field's enabled state gates the chooser: while the field is disabled, a click
        // does nothing and the folder can't be changed.
        if (fragment.shareFolderEdit.isEnabled()) {
            FileChooserDialog dialog = new FileChooserDialog(context, new File(AppConfig.SHARE_FOLDER),
                    Environment.getExternalStorageDirectory(), true, false);
            dialog.setConfirmButton(RequestCodes.CONFIRM_LABEL, new MultiplayFileSelectListener(this, dialog));
            dialog.show();
        }
    }
}
