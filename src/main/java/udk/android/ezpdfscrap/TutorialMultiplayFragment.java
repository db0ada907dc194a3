/*
 * Builds the last tutorial page. It sets the page and previous-arrow images, sends previous-arrow
 * taps to MultiplayPrevListener with this fragment, and blanks the next arrow. It then places a
 * MultiplayFragment in the page's container through a commit that runs after the view is returned.
 */
package udk.android.ezpdfscrap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import udk.android.cup.ge.R;

//Multiplay(3rd): 마지막 페이지이므로 이전 화살표만 있다
@SuppressLint("ValidFragment")
public final class TutorialMultiplayFragment extends TutorialPageFragment {
    public TutorialMultiplayFragment(PageHost pageHost) {
        super(pageHost);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        View result = inflater.inflate(R.layout.fragment_tc_multiplay, null);
        ImageView currentView = (ImageView) result.findViewById(R.id.iv_current);
        currentView.setImageResource(R.drawable.tl_multiplay);
        ImageView prevView = (ImageView) result.findViewById(R.id.iv_prev);
        prevView.setImageResource(R.drawable.tl_scrap_and_scrapbook_list_l);
        prevView.setOnClickListener(new MultiplayPrevListener(this));
        ImageView nextView = (ImageView) result.findViewById(R.id.iv_next);
        // Clearing the bitmap leaves the next arrow blank, and it gets no click listener.
        nextView.setImageBitmap(null);
        // 멀티플레이 패널은 이 페이지의 그림 아래에 놓인다
        getFragmentManager().beginTransaction().replace(R.id.ctnr_multiplay, new MultiplayFragment()).commit();
        return result;
    }
}
