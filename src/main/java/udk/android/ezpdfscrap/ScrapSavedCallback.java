/*
 * Runs after a drawn scrap is stored: it writes the optional text to a file keyed by the scrap's
 * uuid, then notifies the scrap registry.
 */
package udk.android.ezpdfscrap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import udk.android.util.ErrorLogger;

/** 그린 스크랩이 저장된 뒤: 그 아래의 글을 함께 두고 스크랩 목록들에게 알린다 */
final class ScrapSavedCallback implements Runnable {
	final ScrapListFragment fragment;
	private final String uuid;
	private final String text;

	ScrapSavedCallback(ScrapListFragment fragment, String uuid, String text) {
		this.fragment = fragment;
		this.uuid = uuid;
		this.text = text;
	}

	@Override
	public void run() {
		App app = App.get(fragment.getActivity());
		if (text != null) {
			try {
				// With default options Files.write creates the file or replaces its whole content,
				// as UTF-8 bytes; a failure is only logged and the notification below still goes
				// out.
				Files.write(app.getScrapTextFile(uuid).toPath(), text.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		app.getScrapRegistry().notifyScrapChanged();
	}
}
