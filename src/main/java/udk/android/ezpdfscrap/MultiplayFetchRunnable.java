/*
 * Background step of the remote PDF list action: it asks the MultiplayFragment's multiplayManager
 * for one user's file-scan snapshot and leaves the result in the shared holder for
 * MultiplayOpenRunnable.
 */
package udk.android.ezpdfscrap;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.BooleanHolder;
import udk.android.util.ErrorLogger;

final class MultiplayFetchRunnable implements Runnable {
    MultiplayFetchRunnable(MultiplayPdfActionRunnable owner, BooleanHolder holder, MultiplayUser user) {
        this.owner = owner;
        this.holder = holder;
        this.user = user;
    }

    final MultiplayPdfActionRunnable owner;
    private final BooleanHolder holder;
    private final MultiplayUser user;

    @Override
    public final void run() {
        try {
            // Any Throwable is logged and swallowed, which leaves holder.value as it was; the open
            // step treats a null value as no data.
            holder.value = owner.owner.fragment.multiplayManager.fetchFileScanSnapshot(user.getUserId());
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }
}
