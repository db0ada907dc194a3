/*
 * Orders files by last-modified time so the most recently changed comes first, as ScrapLibrary
 * uses it to sort its listings.
 */
package udk.android.ezpdfscrap.scrap;

import java.io.File;
import java.util.Comparator;

/** 최근에 바뀐 파일부터 */
final class NewestFirst implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
