/*
 * Menu action for one user's remote PDF list: it hands the snapshot fetch and the open step to
 * AsyncUtil.runInBackground, with a progress message.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.reader.res.RequestCodes;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;

final class MultiplayPdfActionRunnable implements Runnable {
    MultiplayPdfActionRunnable(MultiplayItemClickListener owner, Context context, MultiplayUser user) {
        this.owner = owner;
        this.context = context;
        this.user = user;
    }

    final MultiplayItemClickListener owner;
    private final Context context;
    private final MultiplayUser user;

    @Override
    public final void run() {
        // A fresh holder per run keeps separate taps from sharing results, and both runnables get
        // the same instance, so the value the fetch writes is the one the open step checks.
        final BooleanHolder holder = new BooleanHolder();
        AsyncUtil.runInBackground(context, RequestCodes.PROGRESS_MESSAGE,
                new MultiplayFetchRunnable(this, holder, user),
                new MultiplayOpenRunnable(this, holder, context, user));
    }
}
