/*
 * Polls every 100 ms until the renderer's nextRenderTime has passed. It then wakes one thread
 * waiting on notifyLock, such as a RenderThread, and calls clearRenderThread.
 */
package udk.android.reader.view.pdf;

import udk.android.util.AsyncUtil;

final class NotifyThread extends Thread {

	final PageRenderer2 renderer;

	NotifyThread(PageRenderer2 renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	public final void run() {

		while (System.currentTimeMillis() < renderer.nextRenderTime) {
			AsyncUtil.sleep(100L);
		}

		synchronized (renderer.notifyLock) {
			try {
				renderer.notifyLock.notify();
			} catch (Exception e) {
				// ignore
			}
		}

		PageRenderer2.clearRenderThread(renderer);
	}

}
