/*
 * Lists a remote user's PDFs in an expandable list. The items are read as a raw List from the
 * hosting activity's "exkey.data" intent extra, wrapped in a RemotePdfAdapter, and child clicks go
 * to a RemotePdfChildClickListener.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.filemanage.RemotePdfAdapter;
import udk.android.util.ObjectUtil;

/**
 * 원격 PDF 목록 Fragment
 * 
 * 
 */
public class RemotePDFListFragment extends Fragment {
	
	/** adapter */
	RemotePdfAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_remote_pdf_list, null);
		
		FragmentActivity activity = getActivity();
		
		// 파라미터에서 데이터 조회
		List items = (List) getActivity().getIntent().getSerializableExtra("exkey.data");
		
		// 대상 목록 설정
		if (ObjectUtil.isNotEmpty(items)) {
			ExpandableListView pdfList = (ExpandableListView) contentView.findViewById(R.id.view_list);
			adapter = new RemotePdfAdapter(items);
			pdfList.setAdapter(adapter);
			// The click listener receives this fragment, whose adapter field is set just above.
			pdfList.setOnChildClickListener(new RemotePdfChildClickListener(this, activity));
		}
		
		return contentView;
	}
	
}
