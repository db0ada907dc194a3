/*
 * Background step that asks the multiplay manager for the target user's scrap list and stores the
 * result in the shared holder. Any failure is logged and leaves the holder's value as it was.
 */
package udk.android.ezpdfscrap;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.BooleanHolder;
import udk.android.util.ErrorLogger;

/**
 * 리모트 스크랩 데이타를 조회한다.
 */
final class ScrapFetchRunnable implements Runnable {

	/** 컨트롤러 */
	final ScrapSessionLoader owner;

	/** 받아올 객체 */
	private final BooleanHolder rs;

	/** 대상 사용자 */
	private final MultiplayUser user;

	ScrapFetchRunnable(final ScrapSessionLoader owner, BooleanHolder rs, final MultiplayUser user) {
		this.owner = owner;
		this.rs = rs;
		this.user = user;
	}

	@Override
	public final void run() {
		try {
			this.rs.value = this.owner.controller.fragment.multiplayManager.fetchScraplist(this.user.getUserId());
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
	}
}
