/*
 * Click listener that PDFView.openAnnotationSheet installs on its annotation list. The clicked
 * position is looked up in the same adapter that fills the list, and the annotation's memo screen
 * opens, starting with a reply when startWithReply is set.
 */
package udk.android.reader.view.pdf;

import android.widget.AdapterView;
import android.view.View;

/** 주석 목록에서 누른 주석의 메모 화면을 연다. */
final class AnnotationOpenItemListener implements AdapterView.OnItemClickListener {

	final PDFView view;
	final AnnotationListAdapter adapter;
	final boolean startWithReply;

	AnnotationOpenItemListener(PDFView view, AnnotationListAdapter adapter, boolean startWithReply) {
		this.view = view;
		this.adapter = adapter;
		this.startWithReply = startWithReply;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		view.openAnnotationMemo(adapter.getItem(position), startWithReply);
	}
}
