package udk.android.reader.view.pdf;

import udk.android.util.ErrorLogger;

final class AdapterRefreshThread extends Thread {

	final ThumbnailAdapter adapter;

	AdapterRefreshThread(ThumbnailAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public final void run() {

		// fetch thumbnails after 300 ms, only from the latest started thread
		try {

			// Each new thread overwrites this id. After the 300 ms sleep only the last one started
			// still matches, and earlier ones exit without loading.
			adapter.threadId = getId();

			Thread.sleep(300L); // 0.3 sec

		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		// continue
		if (adapter.threadId == getId()) {

			adapter.owner.startThumbnailLoading();
		}

	}

}
