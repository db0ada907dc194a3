/*
 * Pushes the held sub-menu onto the toolbar's layout, then posts a repaint to the PDFView.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.util.vo.menu.SubMenu;

/** 처음 항목 하나: 도구 모음에 하위 메뉴를 열어 보인다. */
final class OpenSubMenuTask implements Runnable {

	final AnnotationToolbar owner;
	final SubMenu subMenu;

	OpenSubMenuTask(AnnotationToolbar owner, SubMenu subMenu) {
		this.owner = owner;
		this.subMenu = subMenu;
	}

	@Override
	public final void run() {
		// owner.layout exists only after the toolbar has been shown once.
		owner.layout.pushSubMenu(subMenu, true);
		owner.view.post(new ReloadAndRepaintTask(owner.view));
	}
}
