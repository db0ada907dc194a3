/*
 * Keeps a list of ScrapListeners and calls each one in turn on a change or a removal. The
 * copy-on-write list lets a listener add or remove listeners during a notify without breaking the
 * loop that is running.
 */
package udk.android.ezpdfscrap.scrap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 스크랩 변화를 ScrapListener 들에게 알린다 */
public class ScrapRegistry {
	private final List<ScrapListener> listeners = new CopyOnWriteArrayList<ScrapListener>();

	public void addListener(ScrapListener listener) {
		// Duplicates are ignored, so each listener is called once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyScrapChanged() {
		for (ScrapListener l : listeners) {
			l.onScrapChanged();
		}
	}

	public void notifyScrapRemoved() {
		for (ScrapListener l : listeners) {
			l.onScrapRemoved();
		}
	}

	public void removeListener(ScrapListener listener) {
		listeners.remove(listener);
	}
}
