/*
 * Runnable that asks the multiplay fragment's user list adapter to refresh itself when run.
 */
package udk.android.ezpdfscrap;

/**
 * Multiplay 연결창을 새로고침한다
 */
final class MultiplayPanelRefreshRunnable implements Runnable {

	/** 프래그먼트 */
	final MultiplayFragment fragment;

	MultiplayPanelRefreshRunnable(MultiplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.userListAdapter.refresh();
	}
}
