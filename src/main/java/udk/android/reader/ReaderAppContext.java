/*
 * Shared process-wide holder of the open documents keyed by uid and of one JavaScriptService. Map
 * access is synchronized, so screens on different threads can add, look up and remove documents.
 */
package udk.android.reader;

import java.util.HashMap;
import java.util.Map;

import udk.android.reader.pdf.PDF;

/**
 * What the reader's screens share: the open documents by their uid (the document id) and the script service.
 */
public final class ReaderAppContext {

	private static final ReaderAppContext INSTANCE = new ReaderAppContext();

	private final Map<String, PDF> pdfs = new HashMap<String, PDF>();
	private final JavaScriptService javaScriptService = new JavaScriptService();

	private ReaderAppContext() {
	}

	public static ReaderAppContext getInstance() {
		return INSTANCE;
	}

	public JavaScriptService getJavaScriptService() {
		return javaScriptService;
	}

	public synchronized PDF getPdf(String uid) {
		// Returns null when no document is stored under the uid.
		return pdfs.get(uid);
	}

	public synchronized void putPdf(String uid, PDF pdf) {
		// Putting a uid again replaces the earlier document.
		pdfs.put(uid, pdf);
	}

	public synchronized void removePdf(String uid) {
		pdfs.remove(uid);
	}
}
