/*
 * Runs in the background for RemoteScrapAdapter. For each scrap it asks the user for the thumbnail
 * file, writes the bytes into the local folder under the same file name, and replaces the list
 * entry with one that keeps the PDF path and text but points at the local copy. A failure is
 * logged and leaves that entry unchanged, and ThumbnailRefreshTask redraws afterwards.
 */
package udk.android.ezpdfscrap.scrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.util.ErrorLogger;
import udk.android.util.StreamUtil;

/** 다른 사용자의 스크랩 썸네일을 받아 dir 에 두고, 어댑터의 스크랩이 그 파일을 가리키게 한다 */
final class ThumbnailFetchTask implements Runnable {
	private final RemoteScrapAdapter adapter;
	private final RemoteDataClient client;
	private final MultiplayUser user;
	private final File dir;

	ThumbnailFetchTask(RemoteScrapAdapter adapter, RemoteDataClient client, MultiplayUser user, File dir) {
		this.adapter = adapter;
		this.client = client;
		this.user = user;
		this.dir = dir;
	}

	@Override
	public void run() {
		for (int i = 0; i < adapter.scraps.size(); i++) {
			Scrapped s = adapter.scraps.get(i);
			// Only the remote file name is kept, e.g. a remote /x/y/ab.png is saved as dir/ab.png.
			File local = new File(dir, new File(s.getThumbnailPath()).getName());
			FileOutputStream out = null;
			try {
				byte[] b = client.requestFullFile(user.getUserId(), s.getThumbnailPath());
				// A null reply writes nothing and leaves the entry with the remote path.
				if (b != null) {
					out = new FileOutputStream(local);
					out.write(b);
					// The entry is replaced only after the write succeeds, so a failed write keeps
					// the old path.
					adapter.scraps.set(i, new Scrapped(s.getPdfPath(), local.getAbsolutePath(), s.getText()));
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			} finally {
				// Closes the stream on every path, including a failure and a null reply where out
				// is still null.
				StreamUtil.closeQuietly(out);
			}
		}
	}
}
