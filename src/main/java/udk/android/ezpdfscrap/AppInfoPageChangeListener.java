/*
 * Page change listener that moves the indicator highlight to whichever page is selected; scrolling
 * callbacks are ignored.
 */
package udk.android.ezpdfscrap;

import android.support.v4.view.ViewPager;

//프로그램 정보 - 페이지 표시
final class AppInfoPageChangeListener implements ViewPager.OnPageChangeListener {
	AppInfoPageChangeListener(AppInfo2Activity activity) {
		this.activity = activity;
	}

	final AppInfo2Activity activity;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Called with the new page's zero-based index.
		activity.highlightIndicator(position);
	}
}
