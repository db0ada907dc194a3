package udk.android.reader.view.pdf;

final class SearchNextThread extends Thread {
	
	final TextSelector owner;

	SearchNextThread(TextSelector owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		/**
		 * 현재 페이지부터 순서대로 검색 결과가 있는 페이지를 찾음.
		 */
		int indexPage = owner.pdf.getCurrentPage();

		// The scan includes page getPageCount(). After a full scan with no hit, the last step
		// leaves currentItem null, so selectPage fails and selecting mode is turned off.
		for (int i = indexPage; i <= owner.pdf.getPageCount(); i++) {
			TextSelector.stepItem(owner, i, true);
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
