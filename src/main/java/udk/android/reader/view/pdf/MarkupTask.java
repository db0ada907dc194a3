/*
 * One instance is built per menu item by MenuDrawer.showForOption. run turns the option's zoom-1
 * bounds into start and end text positions and clears the selection. It then adds the markup of
 * its kind, or a text note, and repaints the pages.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;

/**
 * 주석 더하기 메뉴의 한 항목: 글 선택 영역에 형광펜, 밑줄, 취소선을 긋거나 끝에 메모를 붙인다(제목은 고른 글, 내용은
 * 물어서 답글로 단다). 글의 범위는 영역의 왼쪽 위 글자부터 오른쪽 아래 글자까지다.
 */
final class MarkupTask implements Runnable {
	/**
	 * The kind codes; NOTE is handled apart from the three text markups.
	 */
	static final int HIGHLIGHT = 0, UNDERLINE = 1, STRIKEOUT = 2, NOTE = 3;

	final PDFView view;
	final ChoiceOption option;
	final int kind;

	MarkupTask(PDFView view, ChoiceOption option, int kind) {
		this.view = view;
		this.option = option;
		this.kind = kind;
	}

	@Override
	public final void run() {
		PDF pdf = view.getPdf();
		AnnotationManager manager = pdf.getAnnotationManager();
		int page = option.getPage();
		RectF r = option.getBounds(1);
		// The probes sit one unit inside the corners: for bounds {10, 20, 110, 40} they are (11,
		// 21) and (109, 39).
		PdfPosition start = pdf.getPosition(page, 1, r.left + 1, r.top + 1);
		PdfPosition end = pdf.getPosition(page, 1, r.right - 1, r.bottom - 1);
		// The selection is cleared before anything is added, and also when a position is null and
		// nothing is added.
		view.clearSelection();
		if (kind == NOTE) {
			// A note is still added when either position is missing; its text argument is then
			// null.
			String marked = start != null && end != null ? pdf.getTextBetween(page, start, end) : null;
			// The note is placed at the top-right corner of the bounds, truncated to int, at zoom
			// 1.
			Annotation note = manager.addTextNote(marked, null, page, 1, (int) r.right, (int) r.top);
			// The edit dialog opens only when addTextNote returned an annotation.
			if (note != null)
				manager.showEditDialog(view.getContext(), note, null);
		} else if (start != null && end != null) {
			// Any kind other than HIGHLIGHT or UNDERLINE reaching this branch, including an
			// unknown value, adds a strikeout.
			if (kind == HIGHLIGHT)
				manager.addHighlightAnnotation(page, start, end);
			else if (kind == UNDERLINE)
				manager.addUnderlineAnnotation(page, start, end);
			else
				manager.addStrikeoutAnnotation(page, start, end);
		}
		// The pages repaint on every run, even when nothing was added.
		view.refreshPages();
	}
}
