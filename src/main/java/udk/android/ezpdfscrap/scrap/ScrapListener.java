/*
 * Callback that ScrapRegistry fires when scraps change or are removed.
 */
package udk.android.ezpdfscrap.scrap;

/** 스크랩이 바뀌거나 지워짐 */
public interface ScrapListener {

	void onScrapChanged();

	void onScrapRemoved();
}
