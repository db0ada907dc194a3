/*
 * Opens the PDF named by the host activity's intent, then saves it when the fragment pauses and
 * closes it when the view is torn down. When an exkey.user extra is present, multiplay is prepared
 * and the local path is turned into a remote URL for that user. The document is then opened at
 * page 0.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.reader.view.pdf.PDFView;

/**
 * PDF 보기용
 */
public class SimplePDFViewFragment extends Fragment {

	/**
	 * PDF뷰
	 */
	private PDFView pdfView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View fragmentView = inflater.inflate(R.layout.fragment_simple_pdfview, null);

		pdfView = (PDFView) fragmentView.findViewById(R.id.pdfview);
		pdfView.setLoadingDrawable( (AnimationDrawable) getResources().getDrawable( R.anim.loading ) );

		// 이벤트 핸들
		pdfView.addListener(new SimplePdfViewListener(this));

		Intent intent = getActivity().getIntent();
		// getData is read without a null check, so the launching intent must carry a data URI.
		String path = intent.getData().getPath();

		// 멀티플레이 사용자가 있는 경우 사용자 기준 경로로 바꾼다
		MultiplayUser user = (MultiplayUser) intent.getSerializableExtra("exkey.user");
		if (user != null) {
			App app = App.get(getActivity());
			app.prepareMultiplay();
			path = RemoteDataClient.mppdfUrl(user.getUserId(), path);
		}

		// PDF 열기
		pdfView.open(path, 0);

		return fragmentView;
	}
	
	@Override
	public void onDestroyView() {
		if (pdfView != null && pdfView.isOpened()) {
			pdfView.close();
			pdfView = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// Saves only a document that is opened and has a file path; a null path skips the save.
		if (pdfView != null && pdfView.isOpened() && pdfView.getDocument().getFilePath() != null) {
			pdfView.save();
		}
		super.onPause();
	}
}
