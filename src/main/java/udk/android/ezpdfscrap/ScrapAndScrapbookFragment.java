/*
 * Inflates the combined scrap and scrapbook list layout and wires only its trash icon. A click
 * shows a hint through ScrapHintClickListener, and a drag listener makes the icon receive drag
 * events, so it works as a drop target for dragged scraps.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import udk.android.cup.ge.R;

/**
 * 스크랩과 스크랩북 목록을 표시하는 Fragment
 * 
 * 
 */
public class ScrapAndScrapbookFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_scrap_and_scrapbook_list, null);
		
		FragmentActivity activity = getActivity();
		
		// views
		ImageView trashView = (ImageView) contentView.findViewById(R.id.iv_trash);
		// Both listeners receive this fragment and the hosting activity.
		trashView.setOnClickListener(new ScrapHintClickListener(this, activity));
		trashView.setOnDragListener(new ScrapDragListener(this, activity));

		return contentView;
	}
	
}
