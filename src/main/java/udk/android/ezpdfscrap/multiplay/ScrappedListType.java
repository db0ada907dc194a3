/*
 * The same pattern for List<Scrapped>: the subclass carries the element type Gson needs to read a
 * JSON array.
 */
package udk.android.ezpdfscrap.multiplay;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import udk.android.ezpdfscrap.scrap.Scrapped;

/** Gson 이 List<Scrapped> 로 읽는 형 */
final class ScrappedListType extends TypeToken<List<Scrapped>> {
	ScrappedListType(RemoteDataClient client) {
	}
}
