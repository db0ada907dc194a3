/*
 * Opens the context menu for the owner's view; the owner's context must be an Activity for the
 * cast to succeed.
 */
package udk.android.reader.view.pdf.actions;

import android.app.Activity;

/** 기타 메뉴: 뷰어의 컨텍스트 메뉴를 연다. */
final class AlternativeMenuTask implements Runnable {

	final SubMenuChooserTask owner;

	AlternativeMenuTask(SubMenuChooserTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		((Activity) owner.context).openContextMenu(owner.view);
	}
}
