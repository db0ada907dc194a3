/*
 * Listener contract for text selection and handle-drag events. The default methods translate the
 * selector's event names into the receiving names, so implementers override only the receiving
 * ones.
 */
package udk.android.reader.view.pdf;

/**
 * 텍스트 선택기(TextSelector)의 이벤트. TextSelector 가 알리는 이름은 받는 쪽의 이름으로 넘긴다: 비동기 검색은
 * onSearch*, 선택 모드의 시작과 끝은 onSelectionStarted/Finished, 선택 모드에서 다른 항목으로 옮긴 것은
 * onSelectionChanged.
 */
public interface TextSelectionListener {

	void onSearchStarted();

	void onSearchFinished();

	void onSelectionStarted();

	void onSelectionChanged();

	void onSelectionFinished();

	void onSelectionCleared();

	void onHandleDragStarted();

	void onHandleDragFinished();

	default void onAsyncStart() {
		onSearchStarted();
	}

	default void onAsyncEnd() {
		onSearchFinished();
	}

	default void onSelectingBegin() {
		onSelectionStarted();
	}

	default void onPageChanged() {
		onSelectionChanged();
	}

	default void onSelectingEnd() {
		onSelectionFinished();
	}

	/** 범위 선택이 정해졌다. */
	default void onRangeSet() {
	}

	/**
	 * Empty by default, like onRangeSet, so implementers that don't care about a failed range need
	 * not handle it.
	 */
	default void onRangeFailed() {
	}
}
