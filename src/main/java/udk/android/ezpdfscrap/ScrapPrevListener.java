/*
 * Click handler for the scrap tutorial page's previous arrow; it only forwards to
 * TutorialScrapFragment.showPrevious.
 */
package udk.android.ezpdfscrap;

import android.view.View;

//Scrap - 이전
final class ScrapPrevListener implements View.OnClickListener {
    ScrapPrevListener(TutorialScrapFragment fragment) {
        this.fragment = fragment;
    }

    final TutorialScrapFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.showPrevious();
    }
}
