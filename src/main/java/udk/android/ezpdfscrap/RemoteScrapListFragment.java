/*
 * Shows a remote user's scraps in a grid. The user and the item list come from the "exkey.user"
 * and "exkey.data" intent extras and feed a RemoteScrapAdapter. Click and long-click listeners
 * receive this fragment and the user. actionMode is package-visible state: onPause finishes and
 * clears it, so a contextual mode started on the grid does not outlive the visible fragment.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.scrap.RemoteScrapAdapter;

/**
 * 원격 Scrap 목록 Fragment
 * 
 * 
 */
public class RemoteScrapListFragment extends Fragment {
	
	/** view */
	private View contentView;
	
	/** adapter */
	RemoteScrapAdapter scrapAdapter;
	
	/** state */
	ActionMode actionMode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		
		// 파라미터에서 데이터 조회
		Intent intent = getActivity().getIntent();
		MultiplayUser user = (MultiplayUser) intent.getSerializableExtra("exkey.user");
		List items = (List) intent.getSerializableExtra("exkey.data");
		
		// content view 구성 (목록 정보가 결정된 후에 구성)
		contentView = inflater.inflate(R.layout.fragment_scrap_list, null);
		
		// 대상 목록 설정
		GridView gridView = (GridView) contentView.findViewById(R.id.view_grid);
		// The no-bean view appears whenever the adapter reports no items.
		gridView.setEmptyView(contentView.findViewById(R.id.view_no_bean));
		scrapAdapter = new RemoteScrapAdapter(activity, user, items);
		gridView.setAdapter(scrapAdapter);
		gridView.setOnItemClickListener(new RemoteScrapItemClickListener(this, activity, user));
		gridView.setOnItemLongClickListener(new RemoteScrapLongClickListener(this, user));
		
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		// The adapter is dropped along with the view and rebuilt on the next onCreateView.
		scrapAdapter = null;
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// Ends any open action mode and clears the reference, so the next pause does not finish it
		// again.
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
