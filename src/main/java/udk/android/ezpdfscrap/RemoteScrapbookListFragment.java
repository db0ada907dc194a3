/*
 * Lists a remote user's scrapbooks. The user and the item list are read from the hosting
 * activity's "exkey.user" and "exkey.data" extras, and the items are shown through a
 * ScrapbookAdapter. Item clicks go to a RemoteScrapbookItemClickListener, which gets this
 * fragment, the activity and the user.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.scrap.ScrapbookAdapter;

/**
 * 원격 스크랩북 목록을 위한 Fragment
 * 
 * 
 */
public class RemoteScrapbookListFragment extends Fragment {
	
	/** adapter */
	ScrapbookAdapter scrapbookAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		
		// 파라미터에서 데이터 조회
		Intent intent = getActivity().getIntent();
		MultiplayUser user = (MultiplayUser) intent.getSerializableExtra("exkey.user");
		List items = (List) intent.getSerializableExtra("exkey.data");
		
		View contentView = inflater.inflate(R.layout.fragment_remote_scrapbook_list, null);
		
		// 대상 목록 설정
		ListView listView = (ListView) contentView.findViewById(R.id.lv_scrapbook);
		// The no-cup view is shown when the adapter has no items.
		listView.setEmptyView(contentView.findViewById(R.id.view_no_cup));
		// The adapter receives only the items, while the user goes to the click listener instead.
		scrapbookAdapter = new ScrapbookAdapter(items);
		listView.setAdapter(scrapbookAdapter);
		listView.setOnItemClickListener(new RemoteScrapbookItemClickListener(this, activity, user));
		
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		// Only defers to the superclass; the adapter field is kept.
		super.onDestroyView();
	}
	
}
