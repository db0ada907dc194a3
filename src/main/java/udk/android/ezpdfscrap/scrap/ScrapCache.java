/*
 * LRU cache of decoded thumbnails keyed by file path, whose limit counts bitmap bytes rather than
 * entries, so maxBytes bounds memory directly.
 */
package udk.android.ezpdfscrap.scrap;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 스크랩 썸네일 캐시: 경로마다 Bitmap, 크기는 바이트 */
public class ScrapCache extends LruCache<String, Bitmap> {

	public ScrapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String path, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
