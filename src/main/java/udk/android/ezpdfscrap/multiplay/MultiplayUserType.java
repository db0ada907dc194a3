/*
 * TypeToken subclass that gives Gson the MultiplayUser type to read into.
 */
package udk.android.ezpdfscrap.multiplay;

import com.google.gson.reflect.TypeToken;

/** Gson 이 MultiplayUser 로 읽는 형 */
final class MultiplayUserType extends TypeToken<MultiplayUser> {
	MultiplayUserType(RemoteDataClient client) {
	}
}
