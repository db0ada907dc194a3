/*
 * Shared base for tutorial pages: showNext and showPrevious move the PageHost's current item by
 * exactly one. Subclasses only build their own views and wire their arrows to these.
 */
package udk.android.ezpdfscrap;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

/** 튜토리얼 페이지: 화살표로 앞뒤 페이지로 이동한다 */
@SuppressLint("ValidFragment")
public class TutorialPageFragment extends Fragment {
    private final PageHost pageHost;

    public TutorialPageFragment(PageHost pageHost) {
        this.pageHost = pageHost;
    }

    public final void showNext() {
        pageHost.setCurrentItem(pageHost.getCurrentItem() + 1);
    }

    public final void showPrevious() {
        pageHost.setCurrentItem(pageHost.getCurrentItem() - 1);
    }
}
