/*
 * Opens ScrapViewActivity for another user's scrap. The intent data is the scrap's PDF path as a
 * file URI of type application/pdf, and the user is attached as an extra.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.scrap.Scrapped;

/** 다른 사용자의 스크랩을 스크랩 보기로 연다 */
final class ScrapViewAction implements Runnable {
	final RemoteScrapItemClickListener owner;
	private final Context context;
	private final Scrapped scrap;
	private final MultiplayUser user;

	ScrapViewAction(RemoteScrapItemClickListener owner, Context context, Scrapped scrap, MultiplayUser user) {
		this.owner = owner;
		this.context = context;
		this.scrap = scrap;
		this.user = user;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, ScrapViewActivity.class);
		intent.setDataAndType(Uri.fromFile(new File(scrap.getPdfPath())), "application/pdf");
		// The user travels under the key exkey.user, and putExtra can take it because
		// MultiplayUser is Serializable.
		intent.putExtra("exkey.user", user);
		context.startActivity(intent);
	}
}
