/*
 * A click on the attached view turns the WebFragment's mask on; WebFragmentTouchListener turns it
 * off again.
 */
package udk.android.ezpdfscrap;

import android.view.View;

final class WebFragmentClickListener implements View.OnClickListener {
    WebFragmentClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    final WebFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.setMaskVisible(true);
    }
}
