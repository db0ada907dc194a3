/*
 * Shows the local PDF list in a PDFListView, with the layout's progress bar attached and child
 * clicks sent to a PdfListChildClickListener that receives this fragment and its activity.
 * onResume reloads the list only when App reports needsReload, so returning to the fragment does
 * not re-read the list each time.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.filemanage.PDFListView;

/**
 * PDF 목록 Fragment
 * 
 * 
 */
public class PDFListFragment extends Fragment {
	
	/** view */
	PDFListView pdfListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		
		// content view 구성
		View contentView = inflater.inflate(R.layout.fragment_pdf_list, null);
		
		// 목록 설정
		pdfListView = (PDFListView) contentView.findViewById(R.id.view_pdf_list);
		pdfListView.setProgressBar((ProgressBar) contentView.findViewById(R.id.view_progress));
		// The listener receives the hosting activity captured when the view is created.
		pdfListView.setOnChildClickListener(new PdfListChildClickListener(this, activity));
		
		return contentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 목록 갱신이 필요한 경우 다시 읽기
		if (App.getInstance(getActivity()).needsReload()) {
			// pdfListView is set in onCreateView, which runs before onResume.
			pdfListView.reload();
		}
		
	}
	
	
}
