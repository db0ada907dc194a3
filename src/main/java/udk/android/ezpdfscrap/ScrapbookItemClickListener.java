/*
 * Opens the tapped scrapbook's PDF in SimplePDFViewActivity. The scrapbook is found by list
 * position through ScrapbookAdapter, and its path is sent as a file URI of type application/pdf.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import udk.android.ezpdfscrap.scrap.ScrapbookAdapter;

/** 스크랩북을 탭하면 PDF 보기로 연다 */
final class ScrapbookItemClickListener implements AdapterView.OnItemClickListener {
	final ScrapbookListFragment fragment;

	ScrapbookItemClickListener(ScrapbookListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pdfPath = ((ScrapbookAdapter) parent.getAdapter()).getScrapbook(position).getPdfPath();
		Intent intent = new Intent(fragment.getActivity(), SimplePDFViewActivity.class);
		intent.setDataAndType(Uri.fromFile(new File(pdfPath)), "application/pdf");
		// The activity is started through the fragment, not through its host activity.
		fragment.startActivity(intent);
	}
}
