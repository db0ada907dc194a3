/*
 * Item click listener that opens the tapped scrap's PDF in the scrap viewer.
 */
package udk.android.ezpdfscrap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import udk.android.ezpdfscrap.scrap.ScrapAdapter;

/** 스크랩을 탭하면 스크랩 보기로 연다 */
final class ScrapItemClickListener implements AdapterView.OnItemClickListener {
	final ScrapListFragment fragment;

	ScrapItemClickListener(ScrapListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter must be a ScrapAdapter, or the cast throws; the position picks the
		// scrap.
		String pdfPath = ((ScrapAdapter) parent.getAdapter()).getScrap(position).getPdfPath();
		Intent intent = new Intent(fragment.getActivity(), ScrapViewActivity.class);
		// The path is passed as a file URI with the application/pdf type, and the viewer reads the
		// document from the Intent data.
		intent.setDataAndType(Uri.fromFile(new File(pdfPath)), "application/pdf");
		fragment.startActivity(intent);
	}
}
