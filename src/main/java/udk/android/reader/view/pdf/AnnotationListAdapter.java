/*
 * Loads one page's annotations once, in the constructor, and builds every row fresh: a label line
 * plus one clickable line per reply. A reply click goes to AnnotationActionListener with a
 * RefreshRunnable for this adapter, which is how the list picks up changes.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.ReplyAnnotation;
import udk.android.reader.res.RequestCodes;

/**
 * 한 페이지의 주석 목록: 줄마다 주석의 이름과 내용, 그 아래 답글들. 답글을 누르면 답글 메뉴(메모, 삭제)를 열고, 마치면 목록을
 * 다시 읽는다(RefreshRunnable).
 */
final class AnnotationListAdapter extends BaseAdapter {
	final PDF pdf;
	final int pageIndex;
	/**
	 * Package-visible and not final so it can be replaced; a null list counts as empty in
	 * getCount.
	 */
	List<Annotation> annotations;

	AnnotationListAdapter(PDF pdf, int pageIndex) {
		this.pdf = pdf;
		this.pageIndex = pageIndex;
		// Loads the page cache first so the following read sees this page's annotations.
		pdf.getAnnotationManager().loadPageCache(pageIndex, false);
		annotations = pdf.getAnnotationManager().getPageAnnotations(pageIndex);
	}

	@Override
	public int getCount() {
		return annotations == null ? 0 : annotations.size();
	}

	@Override
	public Annotation getItem(int position) {
		// Only asked for positions below getCount, so a null list is never read here.
		return annotations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id names a row, not an annotation, and shifts when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		Annotation annotation = getItem(position);
		// convertView is ignored, so each call allocates a new row and its views.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(context);
		// Null contents show the default text; label and contents are joined with " : ".
		label.setText(annotation.getLabel() + " : " + (annotation.getContents() == null ? RequestCodes.defaultContent : annotation.getContents()));
		row.addView(label);
		for (ReplyAnnotation reply : pdf.getAnnotationManager().getReplies(annotation)) {
			TextView replyView = new TextView(context);
			// Here null contents print as "null".
			replyView.setText("re : " + reply.getContents());
			replyView.setOnClickListener(new AnnotationActionListener(this, context, reply, new RefreshRunnable(this)));
			row.addView(replyView);
		}
		return row;
	}
}
