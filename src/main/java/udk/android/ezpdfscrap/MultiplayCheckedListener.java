/*
 * Re-runs the fragment's multiplay connection update on every toggle change; isChecked is ignored,
 * so checking and unchecking trigger the same static updateConnection call.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.widget.CompoundButton;

final class MultiplayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    MultiplayCheckedListener(MultiplayFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    final MultiplayFragment fragment;
    private final Context context;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MultiplayFragment.updateConnection(fragment, context);
    }

}
