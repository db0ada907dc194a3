package udk.android.reader.view.pdf;

final class SearchPreviousThread extends Thread {

	final TextSelector owner;

	SearchPreviousThread(TextSelector owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		int indexPage = owner.pdf.getCurrentPage();

		/**
		 * 현재 페이지부터 역순으로 검색 결과가 있는 페이지를 찾음.
		 */
		for (int i = indexPage; i > 0; i--) {
			TextSelector.stepItem(owner, i, false);
			if (owner.currentItem != null) {
				indexPage = i;
				break;
			}
		}

		owner.notifySelectionEnd();

		// 텍스트 선택 시도. 선택 기능 On/Off 조건 판단.
		if (TextSelector.selectPage(owner, indexPage)) {
			if (!owner.isSelecting())
				TextSelector.setSelectingState(owner, true);
		} else {
			TextSelector.setSelectingState(owner, false);
		}
	}
}
