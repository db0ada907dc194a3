/*
 * Subclassing TypeToken keeps List<FileDirectory> visible at runtime so Gson builds typed
 * elements.
 */
package udk.android.ezpdfscrap.multiplay;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import udk.android.filescan.FileDirectory;

/** Gson 이 List<FileDirectory> 로 읽는 형 */
final class FileDirectoryListType extends TypeToken<List<FileDirectory>> {
	FileDirectoryListType(RemoteDataClient client) {
	}
}
