/*
 * Feeds the main ViewPager three fixed pages, each a fragment built with MainActivity as its
 * PageHost, and titles them by position. Positions outside 0 to 2 give null from both lookups.
 */
package udk.android.ezpdfscrap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int index) {
        Fragment result = null;

        // FragmentPagerAdapter calls this only when it holds no fragment for the index yet, so a
        // new instance is made per index, not per visit.
        switch (index) {
            case 0:
                result = new PdfListFragment(activity);
                break;
            case 1:
                result = new TutorialScrapFragment(activity);
                break;
            case 2:
                result = new TutorialMultiplayFragment(activity);
                break;
        }

        return result;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        String result = null;

        // Titles line up with getItem: 0 is the PDF list, 1 the scrap tutorial and 2 the multiplay
        // tutorial.
        switch (position) {
            case 0:
                result = "PDF";
                break;
            case 1:
                result = "Beans and Cups";
                break;
            case 2:
                result = "Tea Time";
                break;
        }

        return result;
    }
}
