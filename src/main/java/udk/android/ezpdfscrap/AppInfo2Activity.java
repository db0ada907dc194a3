/*
 * Shows program information as swipeable pages with a row of dot indicators under them, one dot
 * per page. onCreate builds one dot per entry in the page list, gives that list to
 * AppInfoPagerAdapter, registers an AppInfoPageChangeListener that receives this activity, and
 * then highlights dot 0. highlightIndicator redraws every existing dot so that at most one carries
 * the strong drawable, so the dots must be added before it is first called.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import udk.android.cup.ge.R;

/**
 * 프로그램 정보를 표시하는 Activity
 * 
 * 
 */
public class AppInfo2Activity extends AppActivity {
	
	/** 색상 변경 */
	final void highlightIndicator(int index) {
		LinearLayout indicator = (LinearLayout) findViewById(R.id.ctnr_indicator);
		// The container is looked up again on each call, and every child is cast to ImageView,
		// which holds because onCreate adds only ImageViews.
		for (int inx = 0; inx < indicator.getChildCount(); inx++) {
			ImageView dot = (ImageView) indicator.getChildAt(inx);
			// Only the child whose position equals index gets the strong drawable; an index
			// outside 0..childCount-1 leaves every dot light.
			dot.setImageDrawable(getResources().getDrawable(inx == index ? R.drawable.circle_highlight : R.drawable.circle_highlight_light));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This one dimension sizes the dots: each box is padding*3 wide and padding*2 tall, with
		// padding/2 on the left and right, so 10 px gives 30x20 boxes with 5 px side insets.
		int padding = getResources().getDimensionPixelSize(R.dimen.padding);
		
		setContentView(R.layout.activity_app_info2);
		
		// Page classes rather than instances are passed to the adapter, and their order sets both
		// the page order and the dot index.
		List<Object> pages = new ArrayList<Object>();
		pages.add(AboutFragment.class);
		pages.add(AppInfoFragment.class);

		LinearLayout indicator = (LinearLayout) findViewById(R.id.ctnr_indicator);
		// One dot per page, so dot positions match pager positions.
		for (int inx = 0; inx < pages.size(); inx++) {
			ImageView dot = new ImageView(this);
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			dot.setPadding(padding / 2, 0, padding / 2, 0);
			indicator.addView(dot, new LinearLayout.LayoutParams(padding * 3, padding * 2));
		}
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new AppInfoPagerAdapter(this, getSupportFragmentManager(), pages));
		pager.setOnPageChangeListener(new AppInfoPageChangeListener(this));
		
		// The first page gets no selection event from the pager, so its dot is highlighted by
		// hand.
		highlightIndicator(0);
		
	}
	
}
