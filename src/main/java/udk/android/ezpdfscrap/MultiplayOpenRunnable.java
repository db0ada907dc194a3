/*
 * Follow-up step of the remote PDF list action: it reads what MultiplayFetchRunnable stored, then
 * either opens RemotePDFListActivity or reports a lost connection.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.BooleanHolder;
import udk.android.widget.ToastHelper;

final class MultiplayOpenRunnable implements Runnable {
    MultiplayOpenRunnable(MultiplayPdfActionRunnable owner, BooleanHolder holder, Context context, MultiplayUser user) {
        this.owner = owner;
        this.holder = holder;
        this.context = context;
        this.user = user;
    }

    final MultiplayPdfActionRunnable owner;
    private final BooleanHolder holder;
    private final Context context;
    private final MultiplayUser user;

    @Override
    public final void run() {
        // A non-null value is passed as the exkey.data extra, so it has to be Serializable or the
        // cast fails; the user goes along as exkey.user.
        if (holder.value != null) {
            Intent intent = new Intent(context, RemotePDFListActivity.class);
            intent.putExtra("exkey.user", user);
            intent.putExtra("exkey.data", (Serializable) holder.value);

            owner.owner.fragment.startActivity(intent);
        } else {
            // 연결이 해제되었는지 여부를 판별한다.
            if (owner.owner.fragment.multiplayManager.isConnected(user.getUserId()) == false) {
                ToastHelper.show(context, R.string.연결이끊어졌습니다);
            }
        }
    }
}
