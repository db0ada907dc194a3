/*
 * Click handler for the scrap tutorial page's next arrow; it only forwards to
 * TutorialScrapFragment.showNext.
 */
package udk.android.ezpdfscrap;

import android.view.View;

//Scrap - 다음
final class ScrapNextListener implements View.OnClickListener {
    ScrapNextListener(TutorialScrapFragment fragment) {
        this.fragment = fragment;
    }

    final TutorialScrapFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.showNext();
    }
}
