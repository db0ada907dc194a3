/*
 * When the document opens, sets the activity title to the last segment of the intent's data path,
 * e.g. /x/y/book.pdf becomes book.pdf.
 */
package udk.android.ezpdfscrap;

import java.io.File;

import udk.android.reader.view.pdf.PdfViewListenerAdapter;

/**
 * 문서가 열리면 화면 제목을 파일 이름으로 한다
 */
final class SimplePdfViewListener extends PdfViewListenerAdapter {
	/** 프래그먼트 */
	final SimplePDFViewFragment fragment;

	SimplePdfViewListener(final SimplePDFViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onOpened() {
		fragment.getActivity().setTitle(new File(fragment.getActivity().getIntent().getData().getPath()).getName());
	}
}
