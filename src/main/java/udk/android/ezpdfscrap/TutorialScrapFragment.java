/*
 * Middle tutorial page built on TutorialPageFragment. onCreateView inflates the page and gives
 * each arrow its own listener holding this fragment. It then places a ScrapAndScrapbookFragment in
 * the page's list container.
 */
package udk.android.ezpdfscrap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import udk.android.cup.ge.R;

//스크랩리스트 - 스크랩북리스트
@SuppressLint("ValidFragment")
public final class TutorialScrapFragment extends TutorialPageFragment {
    public TutorialScrapFragment(PageHost pageHost) {
        super(pageHost);
    }

    /**
     * This is the middle tutorial page. It shows the scrap and scrapbook list image, with a
     * previous arrow toward the PDF list and a next arrow toward the multiplay page.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are dropped.
        View result = inflater.inflate(R.layout.fragment_tc_scrap_and_scrapbook_list, null);

        ImageView currentView = (ImageView) result.findViewById(R.id.iv_current);
        currentView.setImageResource(R.drawable.tl_scrap_and_scrapbook_list);

        // Unlike the first page, both arrows here get an image and a click listener.
        ImageView prevView = (ImageView) result.findViewById(R.id.iv_prev);
        prevView.setImageResource(R.drawable.tl_pdf_list_l);
        prevView.setOnClickListener(new ScrapPrevListener(this));

        ImageView nextView = (ImageView) result.findViewById(R.id.iv_next);
        nextView.setImageResource(R.drawable.tl_multiplay_r);
        nextView.setOnClickListener(new ScrapNextListener(this));
        // Uses the fragment manager, not a child one; the commit runs asynchronously, after this
        // method has returned the view that holds the container.
        getFragmentManager().beginTransaction().replace(R.id.ctnr_scrap_and_scrapbook_list, new ScrapAndScrapbookFragment()).commit();

        return result;
    }
}
