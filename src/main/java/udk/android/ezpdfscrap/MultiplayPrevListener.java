/*
 * Click listener that moves the multiplay tutorial back one step.
 */
package udk.android.ezpdfscrap;

import android.view.View;

//Multiplay - 이전
final class MultiplayPrevListener implements View.OnClickListener {
    MultiplayPrevListener(TutorialMultiplayFragment fragment) {
        this.fragment = fragment;
    }

    final TutorialMultiplayFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.showPrevious();
    }
}
