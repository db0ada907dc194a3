/*
 * Builds the viewer's popup menus as lists of ActionMenuItem entries, each pairing a title with a
 * Runnable, and shows them with ActionMenus.show on the view's activity. showForItem turns text
 * lines into a ChoiceOption and reuses showForOption. The shown field keeps only the latest
 * dialog, which dismiss closes.
 */
package udk.android.reader.view.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.TextLayer.PageItem;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.LinkAnnotation;
import udk.android.reader.pdf.text.TextLine;
import udk.android.reader.res.RequestCodes;
import udk.android.util.ActionMenus;
import udk.android.util.vo.ActionMenuItem;

/**
 * 뷰어의 팝업 메뉴: 글 선택 위에는 주석 더하기(형광펜, 밑줄, 취소선, 메모), 주석 위에는 속성, 메모, 삭제(링크는 실행도).
 */
final class MenuDrawer {
	final PDFView view;
	/** 보이고 있는 메뉴, 없으면 null */
	private Dialog shown;

	MenuDrawer(PDFView view) {
		this.view = view;
	}

	/**
	 * All four items are MarkupTasks over the same option and differ only in kind.
	 */
	void showForOption(String key, PageOffset offset, ChoiceOption option, RectF area, List annotations, View anchor) {
		SparseArray<ActionMenuItem> items = new SparseArray<ActionMenuItem>();
		add(items, RequestCodes.ANNOTATION_HIGHLIGHT, new MarkupTask(view, option, MarkupTask.HIGHLIGHT));
		add(items, RequestCodes.underlineLabel, new MarkupTask(view, option, MarkupTask.UNDERLINE));
		add(items, RequestCodes.STRIKE_OUT_LABEL, new MarkupTask(view, option, MarkupTask.STRIKEOUT));
		add(items, RequestCodes.LABEL_NOTE, new MarkupTask(view, option, MarkupTask.NOTE));
		// The view's context must be an Activity, or this cast throws ClassCastException.
		shown = ActionMenus.show((Activity) view.getContext(), items);
	}

	/**
	 * Properties, note and delete are always offered, in that order.
	 */
	void showForAnnotation(String key, PageOffset offset, Annotation annotation, RectF area, List annotations, View anchor) {
		AnnotationManager manager = view.getPdf().getAnnotationManager();
		SparseArray<ActionMenuItem> items = new SparseArray<ActionMenuItem>();
		add(items, RequestCodes.annotationPropertiesTitle, new AnnotationEditDialogRunnable(view, annotation, manager));
		add(items, RequestCodes.LABEL_NOTE, new AnnotationMemoTask(view, annotation));
		add(items, RequestCodes.LABEL_DELETE, new AnnotationDeleteDialogRunnable(view, manager, annotation));
		// Only a LinkAnnotation gets the run item, and it is added last, so it appears last.
		if (annotation instanceof LinkAnnotation)
			add(items, RequestCodes.RUN, new AnnotationActionRunnable(view, manager, annotation));
		shown = ActionMenus.show((Activity) view.getContext(), items);
	}

	/** 페이지의 글 줄들(item) 위에 주석 더하기 메뉴를 보인다: 줄들을 감싼 영역의 메뉴다. */
	void showForItem(String key, PageOffset offset, PageItem item, RectF area, List annotations, View anchor) {
		// The rectangle starts from the first line, so item.lines must not be empty. union then
		// grows it over every line; for example, {10, 100, 200, 112} and {10, 114, 150, 126} give
		// {10, 100, 200, 126}.
		RectF r = new RectF(item.lines.get(0).getBounds(1));
		for (TextLine line : item.lines)
			r.union(line.getBounds(1));
		// The zoom-1 rectangle is truncated to ints and converted to a page quad, and that quad
		// builds the option the markup tasks act on.
		double[] quad = view.getPdf().toPageQuad(item.page, 1, new int[] { (int) r.left, (int) r.top, (int) r.right, (int) r.bottom });
		showForOption(key, offset, new ChoiceOption(view.getPdf(), item.page, quad), area, annotations, anchor);
	}

	/** 보이고 있는 메뉴를 닫는다. */
	void dismiss() {
		// Closing when nothing is shown does nothing, and shown is null afterwards in either case,
		// so dismiss can be called repeatedly.
		if (shown != null)
			shown.dismiss();
		shown = null;
	}

	private static void add(SparseArray<ActionMenuItem> items, String title, Runnable action) {
		ActionMenuItem item = new ActionMenuItem();
		item.setTitle(title);
		item.setAction(action);
		item.enable();
		// Keys are the current size, so items get 0, 1, 2 and so on in insertion order, with no
		// gaps.
		items.put(items.size(), item);
	}
}
