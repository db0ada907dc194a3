/*
 * Runs on its own thread to make the hit at the given index on a page current and end the async
 * notice, then frames that hit and turns selecting on, or turns selecting off when there is no
 * such hit.
 */
package udk.android.reader.view.pdf;

final class SelectItemThread extends Thread {

	final TextSelector owner;
	final int page;
	final int itemIndex;

	SelectItemThread(TextSelector owner, int page, int itemIndex) {
		this.owner = owner;
		this.page = page;
		this.itemIndex = itemIndex;
	}

	@Override
	public final void run() {

		TextSelector.selectItemAt(owner, page, itemIndex);

		owner.notifySelectionEnd();

		// 텍스트 선택 시도. 선택 기능 On/Off 조건 판단.
		if (TextSelector.selectPage(owner, page)) {
			if (!owner.isSelecting())
				TextSelector.setSelectingState(owner, true);
		} else {
			TextSelector.setSelectingState(owner, false);
		}
	}
}
