/*
 * Finishes a downloaded remote scrap: it places the image at the given bounds on the drop handle
 * view, then tells the scrap registry so listening lists reload.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.graphics.RectF;

import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;

/** 받은 스크랩을 놓인 자리에 보이고 스크랩 목록을 새로 고친다 */
final class ScrapPlaceTask implements Runnable {
	private final ScrapDropHandleView handleView;
	private final RemoteScrapDownloadTask download;
	private final RectF bounds;

	ScrapPlaceTask(ScrapDropHandleView handleView, RemoteScrapDownloadTask download, RectF bounds) {
		this.handleView = handleView;
		this.download = download;
		this.bounds = bounds;
	}

	@Override
	public void run() {
		// When imagePath is null the task does nothing, so nothing is placed or announced.
		if (download.imagePath != null) {
			handleView.dropScrap((Activity) handleView.getContext(), download.imagePath, bounds);
			App.get(handleView.getContext()).getScrapRegistry().notifyScrapChanged();
		}
	}
}
