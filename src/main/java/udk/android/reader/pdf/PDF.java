/*
 * Wraps one PDFBox document for the reader. open loads it from a file or an http URL, registers it
 * under a handle and a document id, and fires listener events; close undoes all of that.
 * Navigation and zoom keep currentPage, zoom and fit, and each change reaches listeners through
 * fire, which fans one event kind out to several listener callbacks. Rendering, annotation edits
 * and text extraction all synchronize on this object, so a render never reads page streams while
 * an edit changes them. Page text is extracted lazily per page, rendered tiles sit in a small LRU
 * map, and refresh drops both.
 */
package udk.android.reader.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import udk.android.reader.ReaderAppContext;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.MarkupAnnotation;
import udk.android.reader.pdf.annotation.ReplyAnnotation;
import udk.android.reader.pdf.form.BaseFormField;
import udk.android.reader.pdf.form.FieldWidget;
import udk.android.reader.pdf.form.FormService;
import udk.android.reader.pdf.quiz.QuizManager;
import udk.android.reader.pdf.text.TextLine;
import udk.android.util.ErrorLogger;
import udk.android.util.http.HttpConnection;

/**
 * An open PDF document, read and written through PDFBox. Pages count from 1. Page space is in points from the
 * page's top left; view space is pixels at a zoom (page space times zoom).
 */
public class PDF {

	public enum RenderPurpose {
		BASIC, TILE
	}

	/** The subtypes whose annotations draw themselves over the page (Annotation.draw). */
	private static final List<String> DRAWN_BY_APP = Arrays.asList("Text", "FreeText", "Highlight", "Underline", "StrikeOut",
			"Ink", "Line", "Square", "Circle", "FileAttachment", "Widget");
	/**
	 * Every open instance by its handle, so byHandle can find it from an integer; guarded by
	 * locking the map itself, because all instances share it.
	 */
	private static final Map<Integer, PDF> HANDLES = new HashMap<Integer, PDF>();
	/**
	 * Handles start at 1 and only grow, so a closed document's handle is never given out again
	 * within the process.
	 */
	private static int lastHandle;
	/**
	 * Set before the first load attempt, so a failed load is logged once and not retried.
	 */
	private static boolean nativeLoaded;

	/**
	 * Event kinds for fire; each maps to a fixed set of listener callbacks, and SAVED is the
	 * default case.
	 */
	private static final int OPEN_START = 0, OPENED = 1, CLOSED = 2, PAGE_START = 3, PAGE_CHANGED = 4,
			PAGE_END = 5, RENDERED = 6, RECREATED = 7, SAVED = 8;

	private final PdfConfig config;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while fire iterates over them.
	 */
	private final List<PdfListener> listeners = new CopyOnWriteArrayList<PdfListener>();
	private final Map<String, String> preferences = new HashMap<String, String>();
	/**
	 * Extracted text by page number, filled on demand by text() and cleared whenever pages or the
	 * document change.
	 */
	private final Map<Integer, PageText> texts = new HashMap<Integer, PageText>();
	/**
	 * Reference numbers for annotation dictionaries that are not indirect objects. Keyed by
	 * identity, so two dictionaries with equal entries still get distinct numbers and the same
	 * dictionary object keeps its number.
	 */
	private final Map<COSDictionary, Integer> refs = new IdentityHashMap<COSDictionary, Integer>();
	/**
	 * Access-ordered map: a get moves a tile to the newest end. Once a put brings it to 33
	 * entries, the least recently used tile is dropped, so at most 32 tiles stay.
	 */
	private final Map<String, Bitmap> tiles = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > 32;
		}
	};
	private PDDocument doc;
	private PDFRenderer renderer;
	private String filePath;
	private String documentId;
	private int handle;
	/**
	 * Always 1-based. It is reset to 1 on open and pulled back to the last page when a delete
	 * leaves it beyond the count.
	 */
	private int currentPage = 1;
	/**
	 * Scale from page points to view pixels; every zoom getter returns it and getRotation uses it.
	 */
	private float zoom = 1f;
	/** 0, or the page edge the zoom fits to the view: 1 width, 2 height. */
	private int fit;
	/**
	 * Volatile because other threads read these flags without taking the document lock.
	 */
	private volatile boolean loading;
	private volatile boolean rendering;
	private volatile boolean renderStopped;
	/**
	 * 0 means no page is locked; getAnnotationIndex counts annotations on this page.
	 */
	private int lockedPage;
	/**
	 * The first number refOf hands out is this plus one, 16777217, and each later one is one
	 * higher.
	 */
	private int lastRef = 1 << 24;
	/**
	 * Null until search is called; getSearchHits finds nothing while it is null or empty.
	 */
	private String searchText;

	public PDF() {
		this(null);
	}

	public PDF(PdfConfig config) {
		this.config = config;
	}

	// ---- open, close, state

	/**
	 * Opens the file; a missing or wrong password for an encrypted file throws PDFException with code
	 * PASSWORD.
	 */
	public synchronized void open(String path, String password, ExtraOpenOptions options) {
		// Closing first fires CLOSED for any document still open and drops its caches, so one
		// instance never holds two documents.
		close();
		// The native library loads on the first open only; later calls return at once.
		loadNative();
		fire(OPEN_START, null);
		// Cleared in finally, so a failed load does not leave isLoading true.
		loading = true;
		try {
			doc = path.startsWith("http://") ? loadUrl(path, password == null ? "" : password)
					: PDDocument.load(new File(path), password == null ? "" : password);
		} catch (InvalidPasswordException e) {
			// Both failures surface as PDFException. doc stays null, so isOpened stays false after
			// a failed open.
			throw new PDFException(PDFException.PASSWORD, path, e);
		} catch (IOException e) {
			throw new PDFException(PDFException.ERROR, path, e);
		} finally {
			loading = false;
		}
		renderer = new PDFRenderer(doc);
		// The engine renders the annotations that the app doesn't draw itself, such as a placed scrap's image stamp.
		renderer.setAnnotationsFilter(a -> !DRAWN_BY_APP.contains(a.getSubtype()));
		filePath = path;
		// The id is the first string of the trailer's ID array, as hex. Without one it falls back
		// to the hex hash of the absolute path, so the same file keeps the same id across opens.
		COSArray ids = doc.getDocument().getDocumentID();
		documentId = ids != null && ids.size() > 0 && ids.getObject(0) instanceof COSString
				? ((COSString) ids.getObject(0)).toHexString()
				: Integer.toHexString(new File(path).getAbsolutePath().hashCode());
		// The handle is assigned and registered under the map's lock, so two documents opening at
		// once never share a handle.
		synchronized (HANDLES) {
			handle = ++lastHandle;
			HANDLES.put(handle, this);
		}
		// The page and the text cache are reset before OPENED fires, so listeners see page 1 with
		// nothing stale.
		currentPage = 1;
		texts.clear();
		ReaderAppContext.getInstance().putPdf(documentId, this);
		fire(OPENED, new PdfEvent(1));
	}

	/** A URL is read through HttpConnection, its size and then its parts of 100 KiB, never through a socket. */
	private static PDDocument loadUrl(String url, String password) throws IOException {
		HttpConnection connection = new HttpConnection(url);
		// The whole file is held in memory, sized by the content length cast to int. Example:
		// 250000 bytes are read as parts at 0, 102400 and 204800, the last one 45200 bytes long.
		byte[] bytes = new byte[(int) connection.getContentLength()];
		for (int from = 0; from < bytes.length; from += 102400) {
			byte[] part = connection.read(from, Math.min(102400, bytes.length - from));
			// Each part is copied at its own offset with the length the read actually returned.
			System.arraycopy(part, 0, bytes, from, part.length);
		}
		return PDDocument.load(bytes, password);
	}

	public synchronized void close() {
		// Closing a closed or never-opened document does nothing, so open can always call close
		// first.
		if (doc == null)
			return;
		// CLOSED fires while the document is still open, so listeners can still read its state.
		fire(CLOSED, new PdfEvent(currentPage));
		ReaderAppContext.getInstance().removePdf(documentId);
		synchronized (HANDLES) {
			HANDLES.remove(handle);
		}
		// A failure to close the file is only logged. The fields are cleared anyway, so the
		// instance always ends up closed.
		try {
			doc.close();
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		doc = null;
		renderer = null;
		texts.clear();
		tiles.clear();
	}

	/** Loads the JNI side of Action (built from stubs/native); a missing library is logged. */
	private static synchronized void loadNative() {
		if (nativeLoaded)
			return;
		nativeLoaded = true;
		try {
			// A copy for each class loader: a library file loads into one class loader only.
			File copy = File.createTempFile("udkaction", ".so");
			copy.deleteOnExit();
			// The system property udk.native names the library file; without it, a path relative
			// to the working directory is used.
			Files.copy(new File(System.getProperty("udk.native", "target/native/libudkaction.so")).toPath(), copy.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			System.load(copy.getAbsolutePath());
		} catch (Throwable t) {
			// Any failure, including a link error, is only logged, and the document still opens.
			ErrorLogger.log(t);
		}
	}

	/**
	 * Null when no open document has the handle, for example after close.
	 */
	static PDF byHandle(int handle) {
		synchronized (HANDLES) {
			return HANDLES.get(handle);
		}
	}

	PDDocument getDocument() {
		return doc;
	}

	public void addListener(PdfListener listener) {
		// A listener added twice is kept once, so it gets each event once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(PdfListener listener) {
		listeners.remove(listener);
	}

	public boolean canRender() {
		// False after stopRendering, until the next renderTile clears the flag.
		return isOpened() && !renderStopped;
	}

	public void cancelLoading() {
		loading = false;
	}

	public String getDocumentId() {
		return documentId;
	}

	/** The document and the version of its file. */
	public String getDocumentKey() {
		// Changes whenever the file's modification time does, so a key made before a save differs
		// from one made after it. File.lastModified gives 0 for a missing file.
		return documentId + "_" + new File(filePath).lastModified();
	}

	public String getFilePath() {
		return filePath;
	}

	public int getHandle() {
		return handle;
	}

	public Map<String, String> getPreferences() {
		return preferences;
	}

	public int getProgress() {
		// Loading is not tracked in steps: the value is 100 once open and 0 otherwise.
		return isOpened() ? 100 : 0;
	}

	public String getTempDirPath() {
		// The config's temp directory when one is set, else the JVM's java.io.tmpdir.
		return config != null && config.getTempDir() != null ? config.getTempDir() : System.getProperty("java.io.tmpdir");
	}

	public boolean isLoaded() {
		return isOpened();
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLocked() {
		return lockedPage > 0;
	}

	public boolean isOpened() {
		return doc != null;
	}

	public boolean isReady() {
		// Open and not flagged as loading.
		return isOpened() && !loading;
	}

	public boolean isTouchEnabled() {
		return isOpened();
	}

	public void lockPage(int page) {
		lockedPage = page;
	}

	public void unlockPage() {
		lockedPage = 0;
	}

	int getLockedPage() {
		return lockedPage;
	}

	/** Drops what was read from the pages, so that they are read and drawn again. */
	public void refresh() {
		// insertPage and deletePage call this, so stale text offsets and tiles are never reused.
		// Listeners get RECREATED to drop their own caches.
		texts.clear();
		tiles.clear();
		fire(RECREATED, null);
	}

	private void fire(int kind, PdfEvent e) {
		// Listeners are called in the order they were added. For each kind, one listener runs all
		// its callbacks, in the order below, before the next listener starts.
		for (PdfListener l : listeners) {
			switch (kind) {
			case OPEN_START:
				l.onOpenStart();
				l.onDocumentLoading();
				break;
			case OPENED:
				l.onOpen(e);
				l.onDocumentLoaded();
				l.onPdfReady();
				break;
			case CLOSED:
				l.onClose(e);
				l.onDocumentClosed();
				break;
			case PAGE_START:
				l.onPageChangeStart();
				l.onPageChangeStarted(e);
				l.onPagingStarted();
				l.onPageEvent(e);
				l.onPdfEvent(e);
				break;
			case PAGE_CHANGED:
				l.onPageChanged(e);
				l.onPageVisible(e);
				break;
			case PAGE_END:
				l.onPageChangeEnd();
				l.onPageChangeFinished(e);
				l.onPagingEnded();
				l.onPageEventEnd(e);
				l.onPdfEventEnd(e);
				break;
			case RENDERED:
				l.onRenderDone(e);
				l.onPageRendered(e);
				break;
			case RECREATED:
				l.onClearCache();
				l.clearAll();
				l.onRecreate();
				l.onInvalidate();
				break;
			default:
				// SAVED, and any kind not listed, ends here.
				l.onSaved(e);
			}
		}
	}

	// ---- save, pages

	/** Writes the document over its own file. */
	public boolean save() {
		File file = new File(filePath);
		File temp = new File(file.getAbsolutePath() + ".tmp");
		// The document is written to a .tmp file beside the target and then renamed over it, so a
		// failed write leaves the old file in place. The && chain stops at the first false: SAVED
		// fires, with changed false, only after both write and rename succeed.
		return write(temp) && temp.renameTo(file) && saved(false);
	}

	/** Writes the document to another file, which it is from then on. */
	public boolean saveAs(String path) {
		// On a failed write, filePath stays as it was and no event fires.
		if (!write(new File(path)))
			return false;
		// From here on, save and getDocumentKey use the new path.
		filePath = path;
		return saved(true);
	}

	/** Writes the area of the page (view units at zoom 1 from the top left) as a one-page PDF. */
	public synchronized boolean saveArea(int page, RectF area, String path) {
		// A new one-page document, closed by try-with-resources even when saving fails.
		try (PDDocument out = new PDDocument()) {
			PDRectangle box = doc.getPage(page - 1).getCropBox();
			PDPage copy = out.importPage(doc.getPage(page - 1));
			// Converts the area from top-left view space into PDF space, whose y axis runs up from
			// the bottom. Example: crop box (0,0)-(612,792) and area left 50, top 100, right 250,
			// bottom 300 give lower left (50, 492), 200 by 200.
			PDRectangle crop = new PDRectangle(box.getLowerLeftX() + area.left, box.getUpperRightY() - area.bottom, area.width(), area.height());
			// Media box and crop box both become the area, so the new page is that area only.
			copy.setMediaBox(crop);
			copy.setCropBox(crop);
			out.save(path);
			return true;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/** Writes a copy of the document to another file. */
	public boolean saveCopy(String path) {
		// Unlike saveAs, filePath is kept; the event still carries changed true, as for another
		// file.
		return write(new File(path)) && saved(true);
	}

	/**
	 * Synchronized so that no annotation edit or render runs while the document is being written.
	 */
	private synchronized boolean write(File file) {
		try {
			doc.save(file);
			return true;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Always true, so it can end a && chain; otherFile goes out as the event's changed flag.
	 */
	private boolean saved(boolean otherFile) {
		PdfEvent e = new PdfEvent(currentPage);
		e.changed = otherFile;
		fire(SAVED, e);
		return true;
	}

	/** Inserts a blank page, of the size of the page it comes before (or the last page), at the given number. */
	public synchronized void insertPage(int page) {
		// page may run from 1 to count + 1. Up to count, the blank goes before that page; beyond
		// it, the blank is appended with the last page's size. Example: with 5 pages, page 7
		// appends a page the size of page 5. page must be at least 1 and the document must have a
		// page.
		int count = getPageCount();
		PDPage next = page <= count ? doc.getPage(page - 1) : null;
		PDPage blank = new PDPage(doc.getPage(Math.min(page, count) - 1).getMediaBox());
		if (next == null)
			doc.addPage(blank);
		else
			doc.getPages().insertBefore(blank, next);
		refresh();
	}

	public synchronized void deletePage(int page) {
		// removePage takes a 0-based index.
		doc.removePage(page - 1);
		// Deleting the last page while on it moves the current page back one; deleting every page
		// leaves currentPage at 0.
		if (currentPage > getPageCount())
			currentPage = getPageCount();
		refresh();
	}

	/** Copies the locked stream of an action (see Action.writeStream) to the output. */
	public void writeStream(int streamHandle, OutputStream out) throws IOException {
		// The stream is closed when done, and a null stream writes nothing.
		try (InputStream in = NativeActions.openStream(streamHandle)) {
			if (in != null) {
				byte[] buffer = new byte[8192];
				// Copies until read returns 0 or -1.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			}
		}
	}

	// ---- pages and navigation

	public int getPageCount() {
		// 0 when no document is open, so hasPage is false for every page then.
		return doc == null ? 0 : doc.getNumberOfPages();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void gotoPage(int page) {
		// An invalid page fires nothing.
		if (!hasPage(page))
			return;
		// One event object goes through all three phases. pageChanged and resetSelection are false
		// when going to the page already shown, and completed becomes true only for PAGE_END.
		PdfEvent e = new PdfEvent(page);
		e.pageChanged = page != currentPage;
		e.resetSelection = e.pageChanged;
		fire(PAGE_START, e);
		// currentPage changes between PAGE_START and PAGE_CHANGED, so start listeners still read
		// the old page.
		currentPage = page;
		fire(PAGE_CHANGED, e);
		e.completed = true;
		fire(PAGE_END, e);
	}

	/** The page whose label (PDF page labels, e.g. "iii") is the text; 0 when none is. */
	public int getPageByLabel(String label) {
		try {
			PDPageLabels labels = doc.getDocumentCatalog().getPageLabels();
			// PDPageLabels maps each label to a 0-based index, so the page is index + 1. No label
			// tree, or a label it lacks, gives 0.
			Integer index = labels == null ? null : labels.getPageIndicesByLabels().get(label);
			return index == null ? 0 : index + 1;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return 0;
		}
	}

	public boolean hasPage(int page) {
		return page >= 1 && page <= getPageCount();
	}

	public boolean containsPage(int page) {
		return hasPage(page);
	}

	public boolean isPageValid(int page) {
		return hasPage(page);
	}

	public boolean isValidPage(int page) {
		return hasPage(page);
	}

	public boolean canGoBackward() {
		return hasPage(currentPage - 1);
	}

	public boolean canGoForward() {
		return hasPage(currentPage + 1);
	}

	public boolean hasNextPage() {
		return canGoForward();
	}

	public boolean hasPreviousPage() {
		return canGoBackward();
	}

	/** In a two-page spread, even pages stand on the left. */
	public static boolean isLeftPage(int page) {
		// Example: 2 and 4 are left pages, 3 and 5 are right pages, and page 1 stands alone by
		// isSinglePage.
		return page % 2 == 0;
	}

	public int getFacingPage(int page) {
		// The other page of the spread: 2 gives 3 and 3 gives 2. Page 1 gives 0, which is not a
		// page.
		return isLeftPage(page) ? page + 1 : page - 1;
	}

	public int getPairedPage(int page) {
		return getFacingPage(page);
	}

	/** The first page stands alone in a two-page spread. */
	public static boolean isSinglePage(int page) {
		return page <= 1;
	}

	/** 1: one page at a time; 2: two pages side by side (the document's page layout). */
	public int getViewMode() {
		// Reads the catalog's PageLayout name. TwoColumnLeft, TwoColumnRight, TwoPageLeft and
		// TwoPageRight all start with Two and give 2; a missing entry or a closed document gives
		// 1.
		String layout = doc == null ? null : doc.getDocumentCatalog().getCOSObject().getNameAsString(COSName.PAGE_LAYOUT);
		return layout != null && layout.startsWith("Two") ? 2 : 1;
	}

	public boolean isSinglePage() {
		return getViewMode() == 1;
	}

	public boolean isDualPageLayout(int page) {
		// True only when the document uses a two-page layout and the page is not the lone first
		// page.
		return !isSinglePage() && !isSinglePage(page);
	}

	public boolean isCurrentPageLeft() {
		return isLeftPage(currentPage);
	}

	public boolean isPageLoaded(int page) {
		return hasPage(page);
	}

	/** The document's reading direction (viewer preference Direction R2L). */
	public boolean isRightToLeft() {
		// False while closed or when the catalog has no viewer preferences.
		return doc != null && doc.getDocumentCatalog().getViewerPreferences() != null
				&& "R2L".equals(doc.getDocumentCatalog().getViewerPreferences().getReadingDirection());
	}

	/** 1 forward (left to right), -1 right to left. */
	public int getReadingDirection() {
		return isRightToLeft() ? -1 : 1;
	}

	public int getPageDirection() {
		return getReadingDirection();
	}

	// ---- sizes and zoom

	private PDRectangle box(int page) {
		// The crop box in PDF space, with its origin at the lower left and y running up.
		return doc.getPage(page - 1).getCropBox();
	}

	/** The page's size in points as shown (rotation applied). */
	private float[] size(int page) {
		PDPage p = doc.getPage(page - 1);
		PDRectangle b = p.getCropBox();
		// A rotation of 90 or 270 swaps the sides. Example: a 612 by 792 crop box rotated 90 gives
		// 792 by 612.
		return p.getRotation() % 180 == 0 ? new float[] { b.getWidth(), b.getHeight() }
				: new float[] { b.getHeight(), b.getWidth() };
	}

	public int getPageWidth(int page, float zoom) {
		// Rounded to whole pixels: 612 points at zoom 1.5 gives 918.
		return Math.round(size(page)[0] * zoom);
	}

	public int getPageHeight(int page, float zoom) {
		return Math.round(size(page)[1] * zoom);
	}

	public int getPageWidth() {
		return getPageWidth(currentPage, 1f);
	}

	public int getPageHeight() {
		return getPageHeight(currentPage, 1f);
	}

	public float getBasePageWidth() {
		return size(currentPage)[0];
	}

	public int getCurrentPageWidth() {
		return getPageWidth(currentPage, zoom);
	}

	public int getCurrentPageHeight() {
		return getPageHeight(currentPage, zoom);
	}

	public float getZoom() {
		return zoom;
	}

	public float getCurrentZoom() {
		return zoom;
	}

	public float getRenderScale() {
		return zoom;
	}

	public float getScale() {
		return zoom;
	}

	public float getPageBoundsWidth(int page, float zoom) {
		// Unrounded, unlike getPageWidth.
		return size(page)[0] * zoom;
	}

	public float getPageBoundsHeight(int page, float zoom) {
		return size(page)[1] * zoom;
	}

	public float getBaseZoom() {
		return 1f;
	}

	public void setZoom(int page, float zoom) {
		setZoom(page, zoom, 0);
	}

	/**
	 * fit records how the zoom was chosen: 0 for a plain zoom, 1 for width, 2 for height, so a
	 * plain setZoom clears any fit. The event goes out as PAGE_CHANGED.
	 */
	private void setZoom(int page, float zoom, int fit) {
		this.fit = fit;
		PdfEvent e = new PdfEvent(page);
		// Compared before the field is overwritten, so zoomChanged is true only when the value
		// really differs.
		e.zoomChanged = zoom != this.zoom;
		this.zoom = zoom;
		fire(PAGE_CHANGED, e);
	}

	public void setPageZoom(int page, float zoom) {
		setZoom(page, zoom);
	}

	/** Zooms so that the page's width fills the view's width. */
	public void fitWidth(int page, int width) {
		setZoom(page, getWidthFitZoom(page, width), 1);
	}

	public void fitHeight(int page, int height) {
		setZoom(page, getHeightFitZoom(page, height), 2);
	}

	public boolean isFitWidth() {
		return fit == 1;
	}

	public boolean isFitHeight() {
		return fit == 2;
	}

	public float getWidthFitZoom(int page, float width) {
		// Example: a 612 point wide page in a 1080 pixel view gives 1080 / 612, about 1.76.
		return width / size(page)[0];
	}

	public float getFitWidthZoom(int page, int width) {
		return getWidthFitZoom(page, width);
	}

	public float getHeightFitZoom(int page, float height) {
		return height / size(page)[1];
	}

	public float getFitHeightZoom(int page, int height) {
		return getHeightFitZoom(page, height);
	}

	// ---- rendering

	public Bitmap renderPage(int page, float scale) {
		return renderPage(page, scale, RenderPurpose.BASIC);
	}

	public Bitmap renderPage(int page, float scale, RenderPurpose purpose) {
		// The whole page as one tile at the origin, sized by the rounded page size at the scale.
		return renderTile(page, scale, 0, 0, getPageWidth(page, scale), getPageHeight(page, scale), purpose);
	}

	/** Renders the part of the page at the scale whose top left is (left, top) in view pixels. */
	public Bitmap renderTile(int page, float scale, int left, int top, int width, int height, RenderPurpose purpose) {
		// The image is the size of the tile only, not of the page.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// PDFBox clears the page with the background colour.
		g.setBackground(java.awt.Color.WHITE);
		g.clearRect(0, 0, width, height);
		// Shifting by the tile's origin makes the page area at (left, top) land at the image's (0,
		// 0). Example: left 512 with width 256 draws page columns 512 to 767 into image columns 0
		// to 255.
		g.translate(-left, -top);
		// Set outside the lock, so isRendering is already true while a render waits for the
		// document lock.
		rendering = true;
		try {
			// Renders under the document lock, so annotation edits and other renders wait. The
			// stop flag is cleared inside the lock, so a stopRendering made before this render has
			// no effect on it.
			synchronized (this) {
				renderStopped = false;
				// PDFBox page indices are 0-based.
				renderer.renderPageToGraphics(page - 1, g, scale);
				// stopRendering came during the render: its result is dropped, as its caller expects
				if (renderStopped)
					return null;
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			// The flag and the Graphics are both released whether the render finished, stopped or
			// failed.
			rendering = false;
			g.dispose();
		}
		// The ARGB ints are copied into an Android Bitmap. RENDERED fires only for a render that
		// finished and was not stopped.
		Bitmap bitmap = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height,
				Bitmap.Config.ARGB_8888);
		PdfEvent e = new PdfEvent(page);
		e.completed = true;
		fire(RENDERED, e);
		return bitmap;
	}

	public Bitmap renderTileNow(int page, float scale, int left, int top, int width, int height, RenderPurpose purpose) {
		return renderTile(page, scale, left, top, width, height, purpose);
	}

	private static String tileKey(int page, float scale, int left, int top, int width, int height) {
		// Every parameter is part of the key, the scale as Float text. Example: page 3 at 1.5 with
		// tile 0, 0, 256, 256 gives 3/1.5/0/0/256/256.
		return page + "/" + scale + "/" + left + "/" + top + "/" + width + "/" + height;
	}

	public void cacheTile(int page, float scale, int left, int top, int width, int height, RenderPurpose purpose) {
		// Renders at once on the calling thread, outside the tiles lock, and takes that lock only
		// to store the result.
		Bitmap tile = renderTile(page, scale, left, top, width, height, purpose);
		synchronized (tiles) {
			// A put may evict the least recently used tile.
			tiles.put(tileKey(page, scale, left, top, width, height), tile);
		}
	}

	public Bitmap getCachedTile(int page, float scale, int left, int top, int width, int height, RenderPurpose purpose) {
		synchronized (tiles) {
			// A hit counts as a use and moves the tile to the newest end.
			return tiles.get(tileKey(page, scale, left, top, width, height));
		}
	}

	public boolean hasCachedTile(int page, float scale, int left, int top, int width, int height) {
		synchronized (tiles) {
			// containsKey does not count as a use, so the eviction order stays as it was.
			return tiles.containsKey(tileKey(page, scale, left, top, width, height));
		}
	}

	public void clearTileCache(float zoom, int page) {
		synchronized (tiles) {
			// Removes the page's tiles at exactly that zoom by key prefix. The slashes keep page 1
			// from matching page 11 and zoom 1.5 from matching 1.55.
			tiles.keySet().removeIf(k -> k.startsWith(page + "/" + zoom + "/"));
		}
	}

	public void resetTileCache(float baseZoom) {
		synchronized (tiles) {
			tiles.clear();
		}
	}

	public Bitmap getThumbnail(int page, int width) {
		// The scale is the width over the page's shown width: 153 pixels for a 612 point page
		// gives 0.25.
		return renderPage(page, (float) width / size(page)[0]);
	}

	public boolean isRendering() {
		return rendering;
	}

	public boolean isRenderSuspended() {
		return renderStopped;
	}

	public void stopRendering() {
		// Only sets the flag. A render in progress runs to its end and then returns null, and the
		// next renderTile clears the flag.
		renderStopped = true;
	}

	public CachePolicy getCachePolicy() {
		// A new policy on each call, covering the current page and one page on each side; it reads
		// currentPage live.
		return new CachePolicy(this, 1);
	}

	/** The pages that show the mark overlay: those the cache policy covers. */
	public CachePolicy getPageMarks() {
		return getCachePolicy();
	}

	public PageHighlights getPageHighlights() {
		return new PageHighlights(this);
	}

	// ---- coordinates

	public int[] toDevicePoints(int page, float zoom, double[] points) {
		int[] result = new int[points.length];
		// Each coordinate is scaled and rounded on its own, x and y alike: 10.3 at zoom 2 gives
		// 21.
		for (int i = 0; i < points.length; i++)
			result[i] = (int) Math.round(points[i] * zoom);
		return result;
	}

	public int[] convertCoordinates(int page, float zoom, double[] points) {
		return toDevicePoints(page, zoom, points);
	}

	public int[] convertPoints(int page, float zoom, double[] points) {
		return toDevicePoints(page, zoom, points);
	}

	public int[] toUiPoints(int page, float zoom, double[] points) {
		return toDevicePoints(page, zoom, points);
	}

	public int[] toViewPoints(int page, float zoom, double[] points) {
		return toDevicePoints(page, zoom, points);
	}

	public int[] toDeviceQuad(int page, float zoom, double[] quad) {
		return toDevicePoints(page, zoom, quad);
	}

	public double[] toPdfPoints(int page, float zoom, int[] points) {
		double[] result = new double[points.length];
		// The inverse of toDevicePoints, without rounding: 21 at zoom 2 gives 10.5.
		for (int i = 0; i < points.length; i++)
			result[i] = points[i] / zoom;
		return result;
	}

	/** The quad of a view rect given as left, top, right, bottom. */
	public double[] toPageQuad(int page, float zoom, int[] rect) {
		// The rect is taken to page space first, then turned into TextLine's quad form.
		double[] r = toPdfPoints(page, zoom, rect);
		return TextLine.quad(r[0], r[1], r[2], r[3]);
	}

	public double[] toPageRect(int page, float zoom, RectF rect) {
		// Page space, in the same left, top, right, bottom order.
		return new double[] { rect.left / zoom, rect.top / zoom, rect.right / zoom, rect.bottom / zoom };
	}

	public double[] toRects(int page, float zoom, RectF rect) {
		return TextLine.quad(rect.left / zoom, rect.top / zoom, rect.right / zoom, rect.bottom / zoom);
	}

	/** The direction in degrees of the text at the view point. */
	public int getRotation(int page, float x, float y) {
		PageText text = text(page);
		// Divides by the zoom field, not by a parameter, so x and y must be at the current zoom.
		// No text or no character there gives 0.
		int offset = text == null ? -1 : text.offsetAt(x / zoom, y / zoom);
		return offset < 0 ? 0 : text.dirs.get(offset);
	}

	// ---- text, search

	synchronized PageText text(int page) {
		// An invalid page gives null without touching the cache.
		if (!hasPage(page))
			return null;
		PageText text = texts.get(page);
		if (text == null) {
			// A failed extraction is logged and not cached, so this call returns null and the next
			// one tries again.
			try {
				text = new PageText(doc, page);
				texts.put(page, text);
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		return text;
	}

	/** The character at (or near) the view point; null when no character is near. */
	public PdfPosition getPosition(int page, float zoom, float x, float y) {
		PageText text = text(page);
		// The point is taken to page space with the given zoom, then matched by PageText.
		int offset = text == null ? -1 : text.offsetAt(x / zoom, y / zoom);
		return offset < 0 ? null : new PdfPosition(page, offset);
	}

	/** The lines of the text from one position to the other (both included), across pages. */
	public List<TextLine> getTextLines(PdfPosition p1, PdfPosition p2) {
		// Positions given in reverse order are swapped, so the lines always run forward.
		if (p1.page > p2.page || (p1.page == p2.page && p1.offset > p2.offset)) {
			PdfPosition p = p1;
			p1 = p2;
			p2 = p;
		}
		List<TextLine> lines = new ArrayList<TextLine>();
		for (int page = p1.page; page <= p2.page; page++) {
			PageText text = text(page);
			if (text != null && text.length() > 0)
				lines.addAll(text.lines(page == p1.page ? text.clamp(p1.offset) : 0,
						page == p2.page ? text.clamp(p2.offset) : text.length() - 1));
		}
		return lines;
	}

	/** The page's text from one offset to the other (both included). */
	public String getTextBetween(int page, PdfPosition p1, PdfPosition p2) {
		PageText text = text(page);
		if (text == null || text.length() == 0)
			return "";
		// The order of the two offsets does not matter, and both ends are included, so equal
		// offsets give one character. Only the offsets of p1 and p2 are read, not their pages.
		int a = text.clamp(Math.min(p1.offset, p2.offset)), b = text.clamp(Math.max(p1.offset, p2.offset));
		return text.text.substring(a, b + 1);
	}

	/** Sets the text that getSearchHits finds (ignoring case) and returns its hits on all pages in order. */
	public List<SearchHit> search(String text) {
		searchText = text;
		List<SearchHit> hits = new ArrayList<SearchHit>();
		for (int page = 1; page <= getPageCount(); page++)
			hits.addAll(getSearchHits(page));
		return hits;
	}

	/** The text that getSearchHits finds, null before any search. */
	public String getSearchText() {
		return searchText;
	}

	public List<SearchHit> getSearchHits(int page) {
		List<SearchHit> hits = new ArrayList<SearchHit>();
		PageText text = text(page);
		if (text == null || searchText == null || searchText.isEmpty())
			return hits;
		// Both sides are lowercased with Locale.ROOT, so case is ignored the same way whatever the
		// device locale.
		String haystack = text.text.toString().toLowerCase(Locale.ROOT), needle = searchText.toLowerCase(Locale.ROOT);
		// The next search starts after the end of the last hit, so hits never overlap: aa in aaaa
		// gives offsets 0 and 2.
		for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + needle.length())) {
			List<TextLine> lines = text.lines(i, i + needle.length() - 1);
			// Eight doubles per line, one quad each, laid end to end in line order; a hit across
			// two lines has 16.
			double[] quads = new double[lines.size() * 8];
			for (int j = 0; j < lines.size(); j++)
				System.arraycopy(lines.get(j).getQuad(), 0, quads, j * 8, 8);
			hits.add(new SearchHit(page, new TextLayer.ChoiceOption(this, page, quads)));
		}
		return hits;
	}

	/** The hit's part on each line it spans. */
	public List<SearchHitPart> getHitParts(SearchHit hit) {
		List<SearchHitPart> parts = new ArrayList<SearchHitPart>();
		double[] quads = hit.getOption().getRects();
		// Steps through the hit's rects eight at a time; a trailing group shorter than eight is
		// ignored.
		for (int i = 0; i + 8 <= quads.length; i += 8) {
			double[] quad = new double[8];
			System.arraycopy(quads, i, quad, 0, 8);
			SearchHitPart part = new SearchHitPart(quad);
			PageText text = text(hit.getPage());
			// Reads the part's text back from the page between two points: quad[6] plus half a
			// point and quad[2] minus half a point, both at the mean of quad[1] and quad[7]. A
			// miss at either point, or points out of order, gives empty text.
			int a = text.offsetAt((float) quad[6] + 0.5f, (float) (quad[7] + quad[1]) / 2), b = text.offsetAt((float) quad[2] - 0.5f, (float) (quad[7] + quad[1]) / 2);
			part.setText(a < 0 || b < a ? "" : text.text.substring(a, b + 1));
			part.lines.add(new TextLayer.TextLine(hit.getPage(), quad, part.getText()));
			parts.add(part);
		}
		return parts;
	}

	/** The page's text lines as regions. */
	public List<TextLayer.ChoiceOption> getChoiceOptions(int page) {
		List<TextLayer.ChoiceOption> options = new ArrayList<TextLayer.ChoiceOption>();
		PageText text = text(page);
		// One option per text line over the whole page; a page without text gives an empty list.
		if (text != null && text.length() > 0)
			for (TextLine line : text.lines(0, text.length() - 1))
				options.add(new TextLayer.ChoiceOption(this, page, line.getQuad()));
		return options;
	}

	/** The page's paragraphs, to be read aloud one by one. */
	public List<PdfAnnotation> getTextBlocks(int page) {
		List<PdfAnnotation> blocks = new ArrayList<PdfAnnotation>();
		PageText text = text(page);
		if (text == null)
			return blocks;
		// paragraphs holds start offsets, and the text length is added as the end of the last
		// paragraph.
		List<Integer> starts = new ArrayList<Integer>(text.paragraphs);
		starts.add(text.length());
		// Each block runs from one start to the next, and from begins at 0, so text before the
		// first start forms a block too. Blocks that are empty after trimming are skipped, such as
		// the empty span when the first start is 0.
		for (int i = 0, from = 0; i < starts.size(); i++) {
			int to = starts.get(i);
			String s = text.text.substring(from, to).trim();
			if (!s.isEmpty()) {
				PdfAnnotation block = new PdfAnnotation();
				// Line breaks become spaces, while the block's lines still cover the untrimmed
				// span.
				block.setText(s.replace('\n', ' '));
				block.lines.addAll(text.lines(from, to - 1));
				blocks.add(block);
			}
			from = to;
		}
		return blocks;
	}

	// ---- annotations

	public PageCache readPageCache(int page, int type) {
		return new PageCache(this, page, type);
	}

	private COSArray annots(int page) {
		COSBase annots = doc.getPage(page - 1).getCOSObject().getDictionaryObject(COSName.ANNOTS);
		// Null when the page has no /Annots entry or it is not an array; the methods that add
		// annotations create one.
		return annots instanceof COSArray ? (COSArray) annots : null;
	}

	private int refOf(COSBase entry, COSDictionary dict) {
		// An indirect reference gives its object number, so such annotations keep the same number
		// across reads.
		if (entry instanceof COSObject && ((COSObject) entry).getObjectNumber() > 0)
			return (int) ((COSObject) entry).getObjectNumber();
		// A direct dictionary, such as one added since open, gets a number that stays with that
		// dictionary object for the life of this instance.
		Integer ref = refs.get(dict);
		if (ref == null)
			refs.put(dict, ref = ++lastRef);
		return ref;
	}

	/** The annotation dictionaries of the page (popups left out), by reference number. */
	synchronized LinkedHashMap<Integer, COSDictionary> annotationDictionaries(int page) {
		LinkedHashMap<Integer, COSDictionary> result = new LinkedHashMap<Integer, COSDictionary>();
		// An invalid page gives an empty map.
		COSArray annots = hasPage(page) ? annots(page) : null;
		for (int i = 0; annots != null && i < annots.size(); i++) {
			COSBase entry = annots.get(i);
			// Indirect entries are resolved. Entries that are not dictionaries and Popup
			// annotations are left out; replies, which have an IRT entry, are kept.
			COSBase object = entry instanceof COSObject ? ((COSObject) entry).getObject() : entry;
			if (object instanceof COSDictionary && !COSName.POPUP.equals(((COSDictionary) object).getCOSName(COSName.SUBTYPE)))
				result.put(refOf(entry, (COSDictionary) object), (COSDictionary) object);
		}
		return result;
	}

	/** The annotations of the page as they stand in the document (read under the document lock: a render reads the same streams). */
	public synchronized List<Annotation> getAnnotations(int page) {
		List<Annotation> result = new ArrayList<Annotation>();
		// Read only when the map has entries, which needs a valid page, so crop is set wherever it
		// is used.
		PDRectangle crop = hasPage(page) ? box(page) : null;
		for (Map.Entry<Integer, COSDictionary> entry : annotationDictionaries(page).entrySet()) {
			COSDictionary d = entry.getValue();
			COSArray r = (COSArray) d.getDictionaryObject(COSName.RECT);
			PDRectangle rect = r == null ? new PDRectangle() : new PDRectangle(r);
			// Replies are skipped here; getReplies returns them under their parent.
			if (d.containsKey(COSName.getPDFName("IRT")))
				continue;
			// Converts PDF space to page space, relative to the crop box and with y flipped.
			// Example: crop (0,0)-(612,792) and rect (100,700)-(200,750) give left 100, top 42,
			// right 200, bottom 92.
			Annotation a = create(page, d, new double[] { rect.getLowerLeftX() - crop.getLowerLeftX(),
					crop.getUpperRightY() - rect.getUpperRightY(), rect.getUpperRightX() - crop.getLowerLeftX(),
					crop.getUpperRightY() - rect.getLowerLeftY() });
			a.setRefNo(entry.getKey());
			a.setContents(d.getString(COSName.CONTENTS));
			a.setAuthor(d.getString(COSName.T));
			a.setSubject(d.getString(COSName.SUBJ));
			a.setId(d.getString(COSName.NM));
			COSBase c = d.getDictionaryObject(COSName.C);
			// Only a three-component RGB colour is read; any other colour array leaves the
			// annotation's colour as it was created.
			if (c instanceof COSArray && ((COSArray) c).size() == 3) {
				float[] rgb = ((COSArray) c).toFloatArray();
				float alpha = d.getFloat(COSName.CA, 1f);
				// Packed as ARGB with CA as alpha, opaque when CA is missing. Example: C [1 0 0]
				// with CA 0.5 gives 0x80FF0000, since 0.5 * 255 rounds to 128.
				a.setColor(Math.round(alpha * 255) << 24 | Math.round(rgb[0] * 255) << 16 | Math.round(rgb[1] * 255) << 8
						| Math.round(rgb[2] * 255));
			}
			readDetails(a, d);
			result.add(a);
		}
		return result;
	}

	/** The index of the annotation among those of the locked page (see lockPage), -1 if it isn't there. */
	public int getAnnotationIndex(int refNo) {
		// Positions follow /Annots order with popups left out. With no page locked, lockedPage 0
		// is not a page, so the result is -1.
		return new ArrayList<Integer>(annotationDictionaries(lockedPage).keySet()).indexOf(refNo);
	}

	/** Writes a new annotation onto its page. */
	public synchronized boolean addAnnotation(Annotation annotation) {
		COSDictionary d = new COSDictionary();
		d.setItem(COSName.TYPE, COSName.ANNOT);
		d.setName(COSName.SUBTYPE, annotation.getSubtype());
		// 4 is the Print bit of the PDF annotation flags.
		d.setInt(COSName.F, 4);
		// Entries are written before the dictionary joins the page.
		write(annotation, d);
		COSArray annots = annots(annotation.getPage());
		// A page with no annotations gets a new /Annots array.
		if (annots == null) {
			annots = new COSArray();
			doc.getPage(annotation.getPage() - 1).getCOSObject().setItem(COSName.ANNOTS, annots);
		}
		// Added as a direct dictionary, not an indirect object, so refOf gives it a number from
		// lastRef; the index is set equal to that number.
		annots.add(d);
		annotation.setRefNo(refOf(d, d));
		annotation.setIndex(annotation.getRefNo());
		// Listeners get RENDERED with changed true and redraw the page.
		changed(annotation.getPage());
		return true;
	}

	/** Writes a new annotation (a note icon) at the view point. */
	public boolean addAnnotation(Annotation annotation, float zoom, int x, int y) {
		// A 24 by 24 square in page units, its top left at the view point. Example: zoom 2 and
		// point (100, 50) give [50, 25, 74, 49].
		annotation.setRect(new double[] { x / zoom, y / zoom, x / zoom + 24, y / zoom + 24 });
		return addAnnotation(annotation);
	}

	private void write(Annotation a, COSDictionary d) {
		// A widget bound to a field only has its field value set; none of the other entries are
		// written.
		if (writeWidget(a))
			return;
		// Bounds are refreshed first, so the rect read below matches the annotation's current
		// shape.
		a.refreshBounds();
		double[] r = a.getRect();
		if (r != null) {
			PDRectangle crop = box(a.getPage());
			float left = crop.getLowerLeftX(), top = crop.getUpperRightY();
			// The inverse of the mapping in getAnnotations; min and max let the two corners come
			// in either order. Example: [100, 42, 200, 92] on a 612 by 792 crop box gives lower
			// left (100, 700), 100 wide and 50 high.
			d.setItem(COSName.RECT, new PDRectangle((float) Math.min(r[0], r[2]) + left, top - (float) Math.max(r[1], r[3]),
					(float) Math.abs(r[2] - r[0]), (float) Math.abs(r[3] - r[1])).getCOSArray());
		}
		d.setString(COSName.CONTENTS, a.getContents());
		d.setString(COSName.T, a.getAuthor());
		d.setString(COSName.SUBJ, a.getSubject());
		d.setString(COSName.NM, a.getId());
		int color = a.getColor();
		COSArray c = new COSArray();
		// The low 24 bits become three floats from 0 to 1, red first, and the top byte becomes CA.
		// Example: 0x80FF0000 gives C [1 0 0] and CA 128/255, about 0.502.
		for (int shift = 16; shift >= 0; shift -= 8)
			c.add(new COSFloat(((color >> shift) & 0xFF) / 255f));
		d.setItem(COSName.C, c);
		d.setFloat(COSName.CA, (color >>> 24) / 255f);
		// Every write stamps M with the current time.
		d.setDate(COSName.M, Calendar.getInstance());
		writeDetails(a, d);
	}

	private COSDictionary find(Annotation annotation) {
		// Found by page and reference number; null when the annotation was removed or its page
		// changed since it was read.
		return annotationDictionaries(annotation.getPage()).get(annotation.getRefNo());
	}

	private void changed(int page) {
		PdfEvent e = new PdfEvent(page);
		e.changed = true;
		// Edits reuse RENDERED, with changed true to tell them apart from a finished render.
		fire(RENDERED, e);
	}

	/** Writes the annotation's entries (rect, contents, author, subject, id, colour) into the document. */
	private synchronized void update(Annotation annotation) {
		COSDictionary d = find(annotation);
		// An annotation no longer in the document is left alone, and no event fires.
		if (d != null) {
			write(annotation, d);
			changed(annotation.getPage());
		}
	}

	public void updateAuthor(Annotation annotation) {
		update(annotation);
	}

	public void updateColor(Annotation annotation) {
		update(annotation);
	}

	public void updateContents(Annotation annotation) {
		update(annotation);
	}

	public void updateId(Annotation annotation) {
		update(annotation);
	}

	public void updatePosition(Annotation annotation) {
		update(annotation);
	}

	public void updateRect(Annotation annotation) {
		update(annotation);
	}

	public void updateSubject(Annotation annotation) {
		update(annotation);
	}

	/** The script the annotation runs (its own JavaScript action, or that of mouse up or down). */
	public String getJavaScript(Annotation annotation) {
		COSDictionary d = find(annotation);
		// Null when the annotation is no longer on its page.
		return d == null ? null : NativeActions.javaScript(d);
	}

	/** Takes the annotation off its page. */
	public synchronized void removeAnnotation(Annotation annotation) {
		COSDictionary d = find(annotation);
		COSArray annots = annots(annotation.getPage());
		// Unlike update, a missing annotation or a page without /Annots throws.
		if (d == null || annots == null)
			throw new PDFException(PDFException.ERROR, "no annotation " + annotation.getRefNo(), null);
		for (int i = 0; i < annots.size(); i++) {
			COSBase entry = annots.get(i);
			// Compared by identity after resolving indirect entries; only the first match is
			// removed.
			if ((entry instanceof COSObject ? ((COSObject) entry).getObject() : entry) == d) {
				annots.remove(i);
				break;
			}
		}
		changed(annotation.getPage());
	}

	public void deleteAnnotation(Annotation annotation) {
		removeAnnotation(annotation);
	}

	public void eraseAnnotation(Annotation annotation) {
		removeAnnotation(annotation);
	}

	public void removeFromPdf(Annotation annotation) {
		removeAnnotation(annotation);
	}

	public synchronized void moveToPage(Annotation annotation, int page) {
		// Removed first, then written afresh on the new page, so the annotation gets a new
		// dictionary and a new reference number. The removal throws if the annotation is not on
		// its old page.
		removeAnnotation(annotation);
		annotation.setPage(page);
		addAnnotation(annotation);
	}

	public synchronized void setHidden(Annotation annotation, boolean hidden) {
		COSDictionary d = find(annotation);
		if (d != null) {
			// 2 is the Hidden bit of the annotation flags; the other bits are kept.
			d.setFlag(COSName.F, 2, hidden);
			annotation.setHidden(hidden);
			changed(annotation.getPage());
		}
	}

	// ---- annotations by subtype, replies, forms, quiz

	private AnnotationManager annotationManager;
	private FormService formService;
	private QuizManager quizManager;

	private Annotation create(int page, COSDictionary d, double[] rect) {
		return AnnotationEntries.create(this, page, d, rect);
	}

	private void readDetails(Annotation a, COSDictionary d) {
		AnnotationEntries.read(this, a, d);
	}

	private void writeDetails(Annotation a, COSDictionary d) {
		AnnotationEntries.write(this, a, d);
	}

	/** A widget writes its contents as its field's value; true when the annotation is one. */
	private boolean writeWidget(Annotation a) {
		// Only a FieldWidget with a form field counts; a widget without one is written like any
		// other annotation.
		if (!(a instanceof FieldWidget) || ((FieldWidget) a).getFormField() == null)
			return false;
		getFormService().setValue(a, ((FieldWidget) a).getFormField());
		return true;
	}

	/** Writes a markup over the text from one position to the other on its page; false where there is none. */
	public synchronized boolean addAnnotation(MarkupAnnotation annotation, PdfPosition p1, PdfPosition p2) {
		// Only lines on the annotation's own page are used, so a selection over several pages
		// marks just that page's part.
		List<TextLine> quads = new ArrayList<TextLine>();
		RectF bounds = null;
		for (TextLine line : getTextLines(p1, p2))
			if (line.getPage() == annotation.getPage()) {
				// Each line's quad is reshaped by markupQuad before it is stored.
				quads.add(new TextLine(line.getPage(), AnnotationEntries.markupQuad(line.getQuad()), line.getText()));
				if (bounds == null)
					bounds = line.getBounds(1);
				else
					bounds.union(line.getBounds(1));
			}
		// No text on the page within the range, so nothing is written.
		if (bounds == null)
			return false;
		annotation.setQuads(quads);
		annotation.setRect(new double[] { bounds.left, bounds.top, bounds.right, bounds.bottom });
		return addAnnotation(annotation);
	}

	/** Writes a reply (a text annotation in reply to, IRT, the one of the number on the page). */
	public synchronized boolean addReply(int page, int index, ReplyAnnotation reply) {
		// index is a reference number from annotationDictionaries, not a position.
		COSDictionary parent = annotationDictionaries(page).get(index);
		if (parent == null)
			return false;
		COSDictionary d = new COSDictionary();
		d.setItem(COSName.TYPE, COSName.ANNOT);
		d.setName(COSName.SUBTYPE, "Text");
		// IRT holds the parent dictionary itself, which getReplies compares by identity.
		d.setItem(COSName.getPDFName("IRT"), parent);
		// The reply shares the parent's rect.
		d.setItem(COSName.RECT, parent.getDictionaryObject(COSName.RECT));
		d.setString(COSName.CONTENTS, reply.getContents());
		d.setString(COSName.T, reply.getAuthor());
		d.setString(COSName.NM, reply.getId());
		d.setDate(COSName.M, Calendar.getInstance());
		// The parent was found on this page, so /Annots exists here.
		annots(page).add(d);
		reply.setRefNo(refOf(d, d));
		reply.setIndex(reply.getRefNo());
		changed(page);
		return true;
	}

	/** The replies to the annotation, each with its own. */
	public List<ReplyAnnotation> getReplies(Annotation annotation) {
		List<ReplyAnnotation> replies = new ArrayList<ReplyAnnotation>();
		// A parent no longer on its page matches nothing, so the list stays empty.
		COSDictionary parent = find(annotation);
		for (Map.Entry<Integer, COSDictionary> e : annotationDictionaries(annotation.getPage()).entrySet())
			if (parent != null && e.getValue().getDictionaryObject(COSName.getPDFName("IRT")) == parent) {
				ReplyAnnotation reply = new ReplyAnnotation(this, annotation.getPage());
				reply.setRefNo(e.getKey());
				reply.setIndex(e.getKey());
				reply.setContents(e.getValue().getString(COSName.CONTENTS));
				reply.setAuthor(e.getValue().getString(COSName.T));
				reply.setId(e.getValue().getString(COSName.NM));
				// Replies to a reply are gathered recursively, each looked up again on the same
				// page.
				reply.getReplies().addAll(getReplies(reply));
				replies.add(reply);
			}
		return replies;
	}

	public List<String> getMarkupTexts(MarkupAnnotation annotation) {
		return AnnotationEntries.markedTexts(this, annotation);
	}

	/** Reads the annotation's entries from the document again. */
	public void loadDetails(Annotation annotation) {
		// Nothing happens when the annotation is gone. Only contents and the entries readDetails
		// handles are read again; rect, author and colour are not.
		COSDictionary d = find(annotation);
		if (d != null) {
			annotation.setContents(d.getString(COSName.CONTENTS));
			readDetails(annotation, d);
		}
	}

	/** Nothing is held apart from the annotation itself. */
	public void releaseDetails(Annotation annotation) {
	}

	public void updateBorder(Annotation annotation) {
		update(annotation);
	}

	public void updateFill(Annotation annotation) {
		update(annotation);
	}

	public void updateIconName(Annotation annotation) {
		update(annotation);
	}

	public void updateFontSize(Annotation annotation) {
		update(annotation);
	}

	public void updateLineEndings(Annotation annotation) {
		update(annotation);
	}

	public void updateLocked(Annotation annotation) {
		update(annotation);
	}

	public void updatePoints(Annotation annotation) {
		update(annotation);
	}

	public void updateRotation(Annotation annotation) {
		update(annotation);
	}

	public void updateTextColor(Annotation annotation) {
		update(annotation);
	}

	public synchronized AnnotationManager getAnnotationManager() {
		if (annotationManager == null)
			annotationManager = new AnnotationManager(this);
		return annotationManager;
	}

	/** InkChangeEvent goes to the annotation manager, which tells its listeners. */
	public AnnotationManager getEventDispatcher() {
		return getAnnotationManager();
	}

	public synchronized FormService getFormService() {
		// Rebuilt when the document has changed since it was made, for example after open loads
		// another file.
		if (formService == null || !formService.isOf(doc))
			formService = new FormService(this, doc);
		return formService;
	}

	/** The form's widgets shown and hidden. */
	public FormService getFormManager() {
		return getFormService();
	}

	public synchronized QuizManager getQuizManager() {
		// Rebuilt when there is none yet or the form service was replaced; quizFormService records
		// which form service the current manager was made with.
		if (quizManager == null || getFormService() != quizFormService) {
			quizManager = new QuizManager(this);
			quizFormService = formService;
		}
		return quizManager;
	}

	private FormService quizFormService;

	/** Makes the quiz manager of the document ready. */
	public void prepareQuiz() {
		getQuizManager();
	}

	/** The expected answer of a quiz question: its field's EZPDFTEST_ANSWER entry. */
	public String getQuestionAnswer(BaseFormField questionField) {
		return getFormService().getStringProperty(questionField, "EZPDFTEST_ANSWER");
	}
}
