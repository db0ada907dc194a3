/*
 * Serializable user record with a nickname and a userId. Equality and hash use only userId, so
 * records that differ only by nickname merge in sets and maps. Two users with null ids count as
 * equal, since Objects.equals treats two nulls as equal.
 */
package udk.android.ezpdfscrap.multiplay;

import java.io.Serializable;
import java.util.Objects;

/** 멀티플레이 사용자: 같은 id 는 같은 사용자 */
public class MultiplayUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String userId;

	public String getNickname() {
		return nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MultiplayUser && Objects.equals(userId, ((MultiplayUser) o).userId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(userId);
	}
}
