/*
 * Tells the cache worker whether a prefetched page may be stored: true only while the bitmap cache
 * holds fewer than maxCachedPages sets.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.ValueSupplier;

final class CacheSpaceCallback implements ValueSupplier {

	final CacheWorkerThread worker;

	CacheSpaceCallback(CacheWorkerThread worker) {
		this.worker = worker;
	}

	@Override
	public final Object get() {
		return worker.renderer.bitmapCache.size() < LibConfiguration.maxCachedPages;
	}

}
