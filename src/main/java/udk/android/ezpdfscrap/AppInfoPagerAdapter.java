/*
 * Pager adapter that creates each page's Fragment from the Class stored at the same index of the
 * page list.
 */
package udk.android.ezpdfscrap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** 프로그램 정보 페이지: 페이지마다 Fragment 클래스를 받아 필요할 때 만든다 */
final class AppInfoPagerAdapter extends FragmentPagerAdapter {
	AppInfoPagerAdapter(AppInfo2Activity activity, FragmentManager fm, List<Object> pages) {
		super(fm);
		this.activity = activity;
		this.pages = pages;
	}

	final AppInfo2Activity activity;
	private final List<Object> pages;

	@Override
	public Fragment getItem(int index) {
		try {
			// Each element must be a Fragment Class with a public no-argument constructor. A wrong
			// type or a failed instantiation is rethrown as IllegalStateException.
			return (Fragment) ((Class<?>) pages.get(index)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int getCount() {
		// The page count follows the list's current size.
		return pages.size();
	}
}
