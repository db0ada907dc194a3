/*
 * Callbacks for connection state and user list changes; none of them carries arguments.
 */
package udk.android.ezpdfscrap.multiplay;

/** RemoteDataClient 의 연결과 사용자 목록 변화 */
public interface MultiplayListener {

	void onConnecting();

	void onDisconnected();

	void onUserListChanged();
}
