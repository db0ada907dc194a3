/*
 * Background thread that clears the transform service's touch listener about 10 ms after it
 * starts.
 */
package udk.android.reader.view.pdf;

import udk.android.util.ErrorLogger;

final class DelayedResetThread extends Thread {
	
	final AnnotationTransformService parent;
	
	DelayedResetThread(AnnotationTransformService parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			// An interrupted sleep is only logged, and the listener is still cleared.
			ErrorLogger.logError(e);
		}
		this.parent.touchHandler.setTouchListener((TouchEventListener) null);
	}
	
}
