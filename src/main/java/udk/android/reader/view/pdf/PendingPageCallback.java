/*
 * Always permits storage, so pages the view requested are cached even when the cache is full.
 */
package udk.android.reader.view.pdf;

import udk.android.util.ValueSupplier;

final class PendingPageCallback implements ValueSupplier {

	final CacheWorkerThread worker;

	PendingPageCallback(CacheWorkerThread worker) {
		this.worker = worker;
	}

	@Override
	public final Object get() {
		return true;
	}

}
