/*
 * Handles a choice from the action list dialog. It first clears any text selection, cancels an
 * active region selector and dismisses the selection menu. It then matches the chosen label
 * against the four action labels and runs that action on the view.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

import java.util.List;

import udk.android.reader.res.RequestCodes;

final class ItemListClickListener implements DialogInterface.OnClickListener {

    final ItemListDialogRunnable owner;
    final List items;

    ItemListClickListener(ItemListDialogRunnable owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TextSelector textSelector = this.owner.view.getTextSelector();
        if(textSelector.isSelecting()) {
            textSelector.clearSelection();
        }

        RegionSelector regionSelector = this.owner.view.getRegionSelector();
        if(regionSelector.isActive()) {
            regionSelector.cancel();
        }

        this.owner.view.dismissSelectionMenu();
        // which indexes the same list that the dialog items were built from, so position and label
        // stay in step. A label that matches none of the four runs nothing.
        String item = (String)this.items.get(which);
        if(RequestCodes.swipeActionLabel.equals(item)) {
            this.owner.view.runSwipeAction();
        }
        else if(RequestCodes.doubleTapActionLabel.equals(item)) {
            this.owner.view.runDoubleTapAction();
        }
        else if(RequestCodes.longPressActionLabel.equals(item)) {
            this.owner.view.runLongPressAction();
        }
        else if(RequestCodes.longPressSecondaryActionLabel.equals(item)) {
            this.owner.view.runLongPressSecondaryAction();
        }
    }

}
