/*
 * Opens the tapped PDF from the fragment's list in ScrapWorkActivity. The file is looked up by
 * group and child position, and the click is reported as handled.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;

/**
 * PDF 파일 목록 클릭 처리
 */
final class PdfListChildClickListener implements ExpandableListView.OnChildClickListener {

	/** 프래그먼트 */
	final PDFListFragment fragment;

	/** 컨텍스트 */
	private final Context context;

	PdfListChildClickListener(final PDFListFragment f, final Context context) {
		this.fragment = f;
		this.context = context;

	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		File file = this.fragment.pdfListView.getFile(groupPosition, childPosition);
		ScrapWorkActivity.launch(this.context, file);
		return true;
	}
}
