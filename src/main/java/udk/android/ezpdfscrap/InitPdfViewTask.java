/*
 * Runnable that refreshes the scrapbook list fragment when it runs.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

/** 뷰어가 준비된 뒤 스크랩북 목록을 다시 읽는다 */
final class InitPdfViewTask implements Runnable {
	final ScrapbookListFragment fragment;
	private final Context context;

	InitPdfViewTask(ScrapbookListFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void run() {
		fragment.refresh();
	}
}
