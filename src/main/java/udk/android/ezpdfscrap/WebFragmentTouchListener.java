/*
 * Hides the WebFragment's mask as soon as the attached view is touched.
 */
package udk.android.ezpdfscrap;

import android.view.MotionEvent;
import android.view.View;

final class WebFragmentTouchListener implements View.OnTouchListener {
    WebFragmentTouchListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    final WebFragment fragment;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.setMaskVisible(false);

        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }

}
