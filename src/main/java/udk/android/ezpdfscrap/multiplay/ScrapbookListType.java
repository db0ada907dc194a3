/*
 * Subclassing TypeToken keeps List<Scrapbook> at runtime, so Gson builds Scrapbook elements rather
 * than maps.
 */
package udk.android.ezpdfscrap.multiplay;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import udk.android.ezpdfscrap.scrap.Scrapbook;

/** Gson 이 List<Scrapbook> 로 읽는 형 */
final class ScrapbookListType extends TypeToken<List<Scrapbook>> {
	ScrapbookListType(RemoteDataClient client) {
	}
}
