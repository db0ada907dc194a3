/*
 * First page of the tutorial pager. It shows the PDF-list illustration, leaves the previous arrow
 * empty and makes the next arrow call showNext. It also embeds a live PDFListFragment in its
 * ctnr_pdf_list container.
 */
package udk.android.ezpdfscrap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import udk.android.cup.ge.R;

//PDF 리스트(1st)
@SuppressLint("ValidFragment")
public final class PdfListFragment extends TutorialPageFragment {
    /**
     * The host is handed to TutorialPageFragment, which receives the showNext call.
     */
    public PdfListFragment(PageHost pageHost) {
        super(pageHost);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_tc_pdf_list, null);

        ImageView currentView = (ImageView) result.findViewById(R.id.iv_current);
        currentView.setImageResource(R.drawable.tl_pdf_list);

        ImageView prevView = (ImageView) result.findViewById(R.id.iv_prev);
        // A null bitmap clears the previous slot, since no page comes before this one.
        prevView.setImageBitmap(null);

        ImageView nextView = (ImageView) result.findViewById(R.id.iv_next);
        nextView.setImageResource(R.drawable.tl_scrap_and_scrapbook_list_r);
        nextView.setOnClickListener(new PdfListNextListener(this));
        // The transaction uses replace, not add, so recreating this view swaps in a new
        // PDFListFragment instead of stacking another in the container.
        getFragmentManager().beginTransaction().replace(R.id.ctnr_pdf_list, new PDFListFragment()).commit();

        return result;
    }
}
