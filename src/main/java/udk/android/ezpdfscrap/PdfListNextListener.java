/*
 * Click handler for the PDF list page's next arrow; it only forwards to the fragment's showNext.
 */
package udk.android.ezpdfscrap;

import android.view.View;

//PDF 리스트 - 다음
final class PdfListNextListener implements View.OnClickListener {
    PdfListNextListener(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    final PdfListFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.showNext();
    }
}
