/*
 * Runnable that stores another user's scrap as a new local scrap. The PDF is downloaded from the
 * user, the thumbnail is copied from its local path, and the text is written when there is some.
 * On success, imagePath is set for the task that runs next.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.util.ErrorLogger;

/** 다른 사용자의 스크랩(PDF, 받아 둔 썸네일, 글)을 이 기기의 스크랩으로 받는다 */
final class RemoteScrapDownloadTask implements Runnable {
	private final Context context;
	private final MultiplayUser user;
	private final Scrapped scrap;

	/** 받은 스크랩 이미지, 받지 못하면 null */
	String imagePath;

	RemoteScrapDownloadTask(Context context, MultiplayUser user, Scrapped scrap) {
		this.context = context;
		this.user = user;
		this.scrap = scrap;
	}

	@Override
	public void run() {
		App app = App.get(context);
		// A fresh uuid gives all of this scrap's files new names that do not collide with existing
		// scraps.
		String uuid = UUID.randomUUID().toString();
		try {
			app.getRemoteDataClient().downloadFile(user.getUserId(), scrap.getPdfPath(), app.getScrapPdfFile(uuid).getAbsolutePath());
			// Files.copy fails if the target exists; with a new uuid, it does not.
			Files.copy(new File(scrap.getThumbnailPath()).toPath(), app.getScrapImageFile(uuid).toPath());
			if (scrap.getText() != null) {
				// The text is written as UTF-8; a null text writes no file.
				Files.write(app.getScrapTextFile(uuid).toPath(), scrap.getText().getBytes(StandardCharsets.UTF_8));
			}
			// Set only after every step has succeeded; any IOException leaves it null.
			imagePath = app.getScrapImageFile(uuid).getAbsolutePath();
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}
}
