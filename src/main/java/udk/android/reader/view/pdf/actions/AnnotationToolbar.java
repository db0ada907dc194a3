/*
 * Builds a toolbar of annotation tools as a SubMenuLayout and shows it over the PDFView. The
 * layout is created on the first show, then added to and removed from the view on show and hide.
 * Each item runs a task; the ink and draw items open a sub-menu through OpenSubMenuTask. The
 * toolbar is editing while the layout has a pushed sub-menu, and finishEditing pops it. Every
 * show, hide and finish posts its reload task to the view's queue instead of running it inline.
 */
package udk.android.reader.view.pdf.actions;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.samsung.spen.lib.input.HoverSupport;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.resource.icon.IconProvider;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.vo.menu.MenuItem;
import udk.android.util.vo.menu.SubMenu;

/**
 * 주석 도구 모음: 뷰어 위쪽의 항목 줄(SubMenuLayout). 손글씨(잉크 주석), 그리기(그림을 이미지 주석으로), 메뉴 항목이 있다.
 * 하위 메뉴가 열려 있는 동안이 편집 중이고, 편집을 마치면(하위 메뉴를 닫으면) 그린 것이 문서에 들어간다.
 */
public class AnnotationToolbar {
	final PDFView view;
	/**
	 * Null until the first show; after that it is kept and reused across hide and show.
	 */
	SubMenuLayout layout;
	/**
	 * Follows the show and hide calls, not whether the layout is attached.
	 */
	private boolean showing;

	public AnnotationToolbar(PDFView view) {
		this.view = view;
	}

	public boolean isEditing() {
		// False before the first show, since the layout does not exist yet.
		return layout != null && layout.hasSubMenu();
	}

	/** 편집을 마치고 그린 것을 넣은 뒤 페이지를 다시 그린다. */
	public void finishEditing() {
		if (isEditing()) {
			// The pop comes before the posted reload, so the reload runs after the sub-menu has
			// closed.
			layout.popSubMenu();
			view.post(new ReloadAndRedrawTask(view));
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		if (layout == null) {
			layout = new SubMenuLayout(view.getContext(), createItems(view.getContext()), null);
			// 손글씨와 그리기 뷰가 나중에 얹혀도 도구 모음이 위에서 터치를 받는다
			layout.setTranslationZ(1);
		}
		// Checked so that a repeated show does not add a layout that already has a parent, which
		// addView rejects with an exception.
		if (layout.getParent() == null)
			view.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		showing = true;
		// 도구 모음이 보이는 색과 크기 설정대로 다시 그린다
		view.post(new ReloadAndUpdateTask(view));
	}

	public void hide() {
		// Editing is finished first, so what was drawn is committed before the toolbar leaves the
		// view.
		finishEditing();
		if (layout != null)
			view.removeView(layout);
		showing = false;
		view.post(new ReloadAndLayoutTask(view));
	}

	private List<MenuItem> createItems(Context context) {
		AnnotationManager annotation = view.getPdf().getAnnotationManager();
		List<MenuItem> items = new ArrayList<MenuItem>();

		// Labels and tasks pair as written: UNDO runs AnnotationClearTask, REDO runs
		// AnnotationApplyTask, SIZE runs OpacityPickTask, and the colour swatch runs
		// StrokeWidthTask.
		SubMenu freehand = new FreehandSubMenu(view, annotation);
		// The swatch starts with an image of LibConfiguration.textColor, and the same view is
		// handed to StrokeWidthTask.
		ImageView colorView = new ImageView(context);
		colorView.setImageBitmap(IconProvider.getInstance().getColorBitmap(LibConfiguration.textColor));
		freehand.addItem(new MenuItem(label(context, RequestCodes.UNDO), RequestCodes.UNDO, new AnnotationClearTask(annotation, view)))
				.addItem(new MenuItem(label(context, RequestCodes.REDO), RequestCodes.REDO, new AnnotationApplyTask(annotation, view)))
				.addItem(new MenuItem(label(context, RequestCodes.SIZE), RequestCodes.SIZE, new OpacityPickTask(context, annotation, view)))
				.addItem(new MenuItem(colorView, RequestCodes.SELECT_COLOR,
						new StrokeWidthTask(context, colorView, IconProvider.getInstance(), annotation, view)));
		items.add(new MenuItem(label(context, RequestCodes.INK_ANNOTATION_NAME), RequestCodes.INK_ANNOTATION_NAME,
				new OpenSubMenuTask(this, freehand)));

		SubMenu draw;
		// With hover support, SCanvasDrawSubMenu gets pen and eraser tasks; otherwise DrawSubMenu
		// gets items that toggle between drawing and erasing.
		if (HoverSupport.isSupported()) {
			draw = new SCanvasDrawSubMenu(view, new BitmapReadyCallback(view));
			draw.addItem(new MenuItem(label(context, RequestCodes.DRAW), RequestCodes.DRAW, new PenSelectTask(view)))
					.addItem(new MenuItem(label(context, RequestCodes.ERASER), RequestCodes.ERASER, new EraseSelectTask(view)));
		} else {
			// 항목은 하는 일로 잇는다: EraserToggleTask 가 그리기 항목의 일을, DrawToggleTask 가 지우개 항목의 일을 한다.
			MenuItem drawItem = new MenuItem(label(context, RequestCodes.DRAW), RequestCodes.DRAW, null);
			MenuItem eraserItem = new MenuItem(label(context, RequestCodes.ERASER), RequestCodes.ERASER, null);
			draw = new DrawSubMenu(view, drawItem, eraserItem, new BitmapReadyListener(view));
			// The new MenuItems reuse the views of drawItem and eraserItem, so the clickable items
			// share the views that DrawSubMenu and the toggle tasks were given.
			draw.addItem(new MenuItem(drawItem.getView(), RequestCodes.DRAW, new EraserToggleTask(view, drawItem, eraserItem, context)))
					.addItem(new MenuItem(eraserItem.getView(), RequestCodes.ERASER, new DrawToggleTask(view, drawItem, eraserItem, context)));
		}
		items.add(new MenuItem(label(context, RequestCodes.DRAW), RequestCodes.DRAW, new OpenSubMenuTask(this, draw)));
		// The top level ends up as ink, draw and menu, in that order.
		items.add(new MenuItem(label(context, RequestCodes.MENU), RequestCodes.MENU, new SubMenuChooserTask(view, context)));
		return items;
	}

	private static View label(Context context, String text) {
		// Labels are white, centred and at most two lines, with text auto-sized from 6 to 11 sp in
		// 1 sp steps; that auto-size call needs API level 26.
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		label.setMaxLines(2);
		label.setAutoSizeTextTypeUniformWithConfiguration(6, 11, 1, TypedValue.COMPLEX_UNIT_SP);
		label.setGravity(Gravity.CENTER);
		return label;
	}
}
