/*
 * Redraws the remote scrap grid once the thumbnail fetch has run, so each cell decodes the local
 * paths it now holds.
 */
package udk.android.ezpdfscrap.scrap;

/** 받은 썸네일로 격자를 다시 그린다 */
final class ThumbnailRefreshTask implements Runnable {
	private final RemoteScrapAdapter adapter;

	ThumbnailRefreshTask(RemoteScrapAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
