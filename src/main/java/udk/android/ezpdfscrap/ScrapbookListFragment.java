/*
 * Lists scrapbooks and reloads them asynchronously when the registry reports a removal. Setup runs
 * 100 ms after inflation through a posted init task. On each resume the PDF viewer is initialized
 * behind a progress display whenever PDFView reports that it needs it.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.scrap.ScrapLibrary;
import udk.android.ezpdfscrap.scrap.ScrapListener;
import udk.android.ezpdfscrap.scrap.ScrapRegistry;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.AsyncUtil;

/**
 * 스크랩 목록을 표시하는 Fragment
 */
public class ScrapbookListFragment extends Fragment implements ScrapListener {

	/**
	 * Not assigned in this class; onDestroyView unregisters this fragment from it and sets it to
	 * null.
	 */
	ScrapRegistry scrapRegistry;
	ScrapLibrary scrapLibrary;

	ActionMode actionMode;

	/**
	 * 새로고침
	 */
	final void refresh() {
		AsyncUtil.run(new ScrapbookReloadTask(this));
	}

	/**
	 * Changes trigger no reload here; only removals refresh the scrapbook list.
	 */
	@Override
	public final void onScrapChanged() {
	}

	@Override
	public final void onScrapRemoved() {
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();

		final View fragmentView = inflater.inflate(R.layout.fragment_scrapbook_list, null);

		new Handler().postDelayed(new ScrapbookListInitTask(this, fragmentView, activity), 100);

		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// 스크랩 핸들 이벤트 해제
		scrapRegistry.removeListener(this);
		scrapRegistry = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Finishes any open action mode before pausing and forgets it.
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// PDF View 초기화
		FragmentActivity activity = getActivity();

		if (PDFView.needsInitialization(activity)) {
			AsyncUtil.runWithProgress(activity, RequestCodes.INIT_VIEWER, new InitPdfViewTask(this, activity), null);
		}

	}
}
