/*
 * Shows a list dialog of the gesture actions enabled in the configuration. The same list backs
 * both the displayed items and the click listener, so the index the dialog reports maps back to
 * its label.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.res.RequestCodes;

final class ItemListDialogRunnable implements Runnable {

    final PDFView view;

    ItemListDialogRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Context context = this.view.getContext();
        List items = new ArrayList();
        if(LibConfiguration.enableSwipe) {
            items.add(RequestCodes.swipeActionLabel);
        }

        if(LibConfiguration.enableDoubleTap) {
            items.add(RequestCodes.doubleTapActionLabel);
        }

        // Long press adds two entries, primary and secondary, so the list holds between zero and
        // four labels.
        if(LibConfiguration.enableLongPress) {
            items.add(RequestCodes.longPressActionLabel);
            items.add(RequestCodes.longPressSecondaryActionLabel);
        }

        new AlertDialog.Builder(context).setItems(((CharSequence[])items.toArray(new String[0])), new ItemListClickListener(this, items)).show();
    }

}
