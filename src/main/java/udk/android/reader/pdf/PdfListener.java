/*
 * Declares every callback as an empty default method, so an implementer overrides only the names
 * it needs and the rest do nothing. Callbacks are grouped by phase: opening, closing, page
 * changes, rendering, cache invalidation after page edits, and saving. Some receive a PdfEvent
 * with the page and its change flags, while the others take no argument and learn only that the
 * phase happened.
 */
package udk.android.reader.pdf;

/**
 * Told of a document's events. Implementers know the same event under different names; PDF calls every name
 * of an event, and each implementer overrides the names it uses.
 */
public interface PdfListener {

	// opening
	default void onOpenStart() {}
	default void onDocumentLoading() {}
	default void onOpen(PdfEvent event) {}
	default void onDocumentLoaded() {}
	default void onPdfReady() {}
	default void prepare() {}

	// closing
	default void onClose(PdfEvent event) {}
	default void onDocumentClosed() {}
	default void finish() {}

	// page changes
	default void onPageChangeStart() {}
	default void onPageChangeStarted(PdfEvent event) {}
	default void onPagingStarted() {}
	default void onPageEvent(PdfEvent event) {}
	default void onPdfEvent(PdfEvent event) {}
	default void onPageChanged(PdfEvent event) {}
	default void onPageVisible(PdfEvent event) {}
	default void onPageChangeEnd() {}
	default void onPageChangeFinished(PdfEvent event) {}
	default void onPagingEnded() {}
	default void onPageEventEnd(PdfEvent event) {}
	default void onPdfEventEnd(PdfEvent event) {}

	// rendering
	default void waitForRender(PdfEvent event) {}
	default void onRenderDone(PdfEvent event) {}
	default void onPageRendered(PdfEvent event) {}
	default void onInvalidate() {}

	// pages inserted or deleted: cached pages are stale
	default void onClearCache() {}
	default void clearAll() {}
	default void onRecreate() {}

	/** The document was written to a file (event.changed: to another file than its own). */
	default void onSaved(PdfEvent event) {}
}
