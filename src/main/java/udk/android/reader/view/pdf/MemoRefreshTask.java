/*
 * Calls refresh on the memo view it holds, each time it runs.
 */
package udk.android.reader.view.pdf;

/** 답글을 고치거나 지운 뒤 메모 화면의 답글 목록을 새로 보인다. */
final class MemoRefreshTask implements Runnable {

	final AnnotationMemoView owner;

	MemoRefreshTask(AnnotationMemoView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refresh();
	}
}
