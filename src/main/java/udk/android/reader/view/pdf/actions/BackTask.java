/*
 * Each run pops one level from the held SubMenuLayout.
 */
package udk.android.reader.view.pdf.actions;

/** Back 항목: 열린 하위 메뉴를 닫고 처음 항목들로 돌아간다. */
final class BackTask implements Runnable {

	final SubMenuLayout layout;

	BackTask(SubMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.popSubMenu();
	}
}
