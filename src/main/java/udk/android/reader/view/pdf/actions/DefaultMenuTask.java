/*
 * Calls openOptionsMenu on the owner's context, which must be an Activity for the cast to succeed.
 */
package udk.android.reader.view.pdf.actions;

import android.app.Activity;

/** 메인 메뉴: 화면의 옵션 메뉴를 연다. */
final class DefaultMenuTask implements Runnable {

	final SubMenuChooserTask owner;

	DefaultMenuTask(SubMenuChooserTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		((Activity) owner.context).openOptionsMenu();
	}
}
