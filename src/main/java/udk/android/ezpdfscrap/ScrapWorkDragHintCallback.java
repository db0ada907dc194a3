package udk.android.ezpdfscrap;

import android.content.Context;

//스크랩 작업 - 직각 스크랩을 그린 뒤
final class ScrapWorkDragHintCallback implements Runnable {
	ScrapWorkDragHintCallback(ScrapWorkActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final ScrapWorkActivity activity;
	private final Context context;

	@Override
	public final void run() {
	}
}
