/*
 * FrameLayout that hosts the PDF viewer. The constructor wires one PDF document, ViewSize and
 * TouchPoint into the renderer, zoom service, scroller and selectors, then stacks the page view,
 * overlay, thumbnail grid and loading image as children. Opening goes through
 * openDocumentWithPassword, which closes the old document, retries through PasswordPromptTask on a
 * password error, and on success starts the renderer and moves to the page. Most reactions are
 * posted as small Runnables and run later on the UI thread, in posting order. isReady gates
 * touches and fitting.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.spen.hover.DefaultHoverController;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import udk.android.license.LicenseChecker;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.ExtraOpenOptions;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PDFException;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.TextLayer.PageItem;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;
import udk.android.reader.view.pdf.draw.DrawManager;
import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;
import udk.android.reader.view.pdf.scrap.ScrapManager;
import udk.android.reader.view.pdf.scrap.ScrapProvider;
import udk.android.util.ErrorLogger;
import udk.android.util.SaveListener;
import udk.android.util.SingleResultListener;
import udk.android.util.SystemUtil;

/**
 * PDF 뷰어. 페이지 화면(PdfPageView), 오버레이, 썸네일 그리드를 담고, 문서(PDF)와 렌더러(PageRenderer3),
 * 줌(ZoomService), 스크롤(ViewportScroller)을 묶는다. 페이지는 1부터 센다.
 */
public class PDFView extends FrameLayout implements PageLayout, PdfListener, AnimationListener {
	/** 보기 방식 */
	public enum ViewMode {
		PDF, THUMBNAIL
	}

	/** 화면 가장자리 탭이 가리키는 방향 (smartNavigate) */
	public enum SmartNavDirection {
		TOP, BOTTOM, LEFT, RIGHT
	}

	/**
	 * The single document for the view's lifetime; opening and closing reuse this object, so
	 * listeners added to it at construction stay attached.
	 */
	final PDF document = new PDF();
	/**
	 * Shared with the renderer, zoom service and scroller. onSizeChanged updates it, and isReady
	 * needs both of its sides to be above zero.
	 */
	final ViewSize viewSize = new ViewSize();
	/**
	 * Its scrollX and scrollY are the page's offset in view pixels; they are subtracted throughout
	 * this class to turn view points into page points.
	 */
	final PageRenderer3 viewport;
	final ZoomService zoomService;
	/**
	 * The last touch, shared with the zoom service. The long-press runnables and onDoubleTapZoom
	 * read it after the touch has ended.
	 */
	final TouchPoint touchPoint = new TouchPoint();
	final PdfPageView layerView;
	/**
	 * While this connection is open, the view reports itself as a text editor and passes key-ups
	 * to it.
	 */
	final PdfInputConnection inputController;
	AlertDialog passwordDialog;
	ProgressDialog progressDialog;
	String filePath;
	String password;
	private final ViewportScroller scroller;
	private final RegionSelector regionSelector;
	private final PdfOverlayLayout overlay;
	private final ThumbnailGridView thumbnails;
	private final ImageView loadingView;
	private final TextSelector textSelector;
	private final TouchController touchController;
	private final TtsController ttsController;
	private final ScrapManager scrapManager;
	private final PdfTouchHandler touchHandler;
	/**
	 * CopyOnWriteArrayList lets a listener be added while onOpened or onPageChanged is looping
	 * over the list.
	 */
	private final List<PdfViewListenerAdapter> listeners = new CopyOnWriteArrayList<PdfViewListenerAdapter>();
	/**
	 * Built in a field initializer, so it receives this view before the constructor body creates
	 * the renderer and other parts.
	 */
	private final AnnotationToolbar annotationToolbar = new AnnotationToolbar(this);
	/**
	 * True from the renderer's start in onDocumentReady until closeDocument; it keeps start from
	 * running twice and dispose from running without a start.
	 */
	private boolean started;
	private ViewMode viewMode = ViewMode.PDF;

	public PDFView(Context context) {
		this(context, null);
	}

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Settings load before anything below is built. The renderer must exist before the zoom
		// service and scroller, which take it as an argument.
		LibConfiguration.loadSettings(context);
		viewport = new PageRenderer3(context, document, viewSize);
		zoomService = new ZoomService(document, viewSize, viewport, touchPoint);
		scroller = new ViewportScroller(viewSize, viewport);
		scroller.addListener(this);
		regionSelector = new RegionSelector(document);
		// Registering on the document delivers its callbacks, such as onPageChanged and
		// onPageRendered, to this view.
		document.addListener(this);
		textSelector = new TextSelector(this);
		touchController = new TouchController(this);
		ttsController = new TtsController(this);
		scrapManager = new ScrapManager(this);
		touchHandler = new PdfTouchHandler(this);
		layerView = new PdfPageView(this);
		// Children are added in drawing order: the page view at the bottom, then the overlay, the
		// thumbnail grid and the centred loading image on top.
		addView(layerView);
		// The same overlay is stored under two names, overlay and popupManager.
		overlay = popupManager = new PdfOverlayLayout(this);
		addView(overlay);
		thumbnails = new ThumbnailGridView(this);
		// The thumbnails start hidden, matching the initial PDF view mode.
		thumbnails.setVisibility(View.GONE);
		addView(thumbnails);
		loadingView = new ImageView(context);
		loadingView.setVisibility(View.GONE);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		inputController = new PdfInputConnection(this);
		DefaultHoverController.attach(this);
	}

	/** 이 설치에 대해 라이선스가 아직 확인되지 않았으면 true */
	public static boolean needsLicenseCheck(Context context) {
		return !LicenseChecker.getInstance().isVerified(context);
	}

	// ---- components

	public PDF getPdf() {
		return document;
	}

	/**
	 * getDocument and getPdf return the same object, as do getPageRenderer and getRenderer, and
	 * getScrapManager and getScrapProvider.
	 */
	public PDF getDocument() {
		return document;
	}

	public PageRenderer3 getPageRenderer() {
		return viewport;
	}

	public PageRenderer3 getRenderer() {
		return viewport;
	}

	public ViewSize getViewSize() {
		return viewSize;
	}

	public ViewportScroller getScroller() {
		return scroller;
	}

	public ZoomService getZoomService() {
		return zoomService;
	}

	public TouchPoint getTouchPoint() {
		return touchPoint;
	}

	public RegionSelector getRegionSelector() {
		return regionSelector;
	}

	public TextSelector getTextSelector() {
		return textSelector;
	}

	public TouchController getTouchController() {
		return touchController;
	}

	public PdfTouchHandler getTouchHandler() {
		return touchHandler;
	}

	public TtsController getTtsController() {
		return ttsController;
	}

	public ScrapManager getScrapManager() {
		return scrapManager;
	}

	public ScrapProvider getScrapProvider() {
		return scrapManager;
	}

	public AnnotationToolbar getAnnotationToolbar() {
		return annotationToolbar;
	}

	public void addListener(PdfViewListenerAdapter listener) {
		listeners.add(listener);
	}

	public void setLoadingDrawable(AnimationDrawable drawable) {
		loadingView.setImageDrawable(drawable);
	}

	// ---- open, close, save

	/** 파일을 페이지에서 연다 (1보다 작으면 첫 페이지). */
	public void open(String path, int page) {
		// Opens with no password, using the path as both file name and file path. Zoom 0 skips the
		// zoom fit, the offsets are 0, and the annotation index is -1.
		openDocument(path, null, path, page, 0f, false, 0f, 0f, -1);
	}

	public void openDocument(String fileName, String password, String filePath, int page, float zoom, boolean fitWidth, float offsetX,
			float offsetY, int annotationIndex) {
		// 저장한 뒤 다시 열기(DocumentOpenThread)는 UI 스레드에서 한다.
		if (!android.os.Looper.getMainLooper().isCurrentThread()) {
			// The same call is posted to the UI thread, and the early return keeps the calling
			// thread from opening the document too.
			post(new Runnable() {
				public void run() {
					openDocument(fileName, password, filePath, page, zoom, fitWidth, offsetX, offsetY, annotationIndex);
				}
			});
			return;
		}
		// Kept in a field because openDocumentWithPassword reads it for ZoomFitThread rather than
		// taking it as a parameter.
		this.annotationIndex = annotationIndex;
		// The same password is given as both user and owner password. The stream, length,
		// rotation, options and listener are empty, and attempts start at 0.
		openDocumentWithPassword(fileName, null, filePath, 0, password, password, page, zoom, fitWidth, offsetX, offsetY, 0, null, 0, null);
	}

	/**
	 * 문서를 연다. 암호가 없거나 틀리면 PasswordPromptTask 가 암호를 묻고 이 메소드로 다시 연다. 열 수 없는 파일은
	 * 알림을 보인다.
	 */
	public void openDocumentWithPassword(String fileName, InputStream in, String filePath, long length, String password, String ownerPassword,
			int page, float zoom, boolean fitWidth, float offsetX, float offsetY, int rotation, ExtraOpenOptions options, int attempts,
			SingleResultListener<Object> listener) {
		// Closing first also disposes the renderer and clears started, so onDocumentReady starts
		// the renderer again for the new document.
		closeDocument();
		// The loading image shows during the open call and is hidden again on both the failure and
		// the success path.
		loadingView.setVisibility(View.VISIBLE);
		try {
			document.open(fileName, password, options);
		} catch (PDFException e) {
			loadingView.setVisibility(View.GONE);
			// Only a password error leads to a prompt, which is posted with all the open
			// arguments; any other error shows a short failure toast and the method returns.
			if (e.getCode() == PDFException.PASSWORD)
				post(new PasswordPromptTask(this, fileName, in, filePath, length, page, zoom, fitWidth, offsetX, offsetY, rotation, options,
						attempts, listener));
			else
				Toast.makeText(getContext(), RequestCodes.OPEN_FAILED, Toast.LENGTH_SHORT).show();
			return;
		}
		// filePath and password are recorded only after a successful open.
		this.filePath = filePath;
		this.password = password;
		onDocumentReady(page);
		// A positive zoom fits at once on this thread, because ZoomFitThread's run is called
		// rather than start.
		if (zoom > 0)
			new ZoomFitThread(this, annotationIndex, zoom, fitWidth).run();
		// openCompletion fires once: it is posted and then cleared, so a later open does not
		// repeat it.
		if (openCompletion != null)
			post(openCompletion);
		openCompletion = null;
	}

	private void onDocumentReady(int page) {
		loadingView.setVisibility(View.GONE);
		// The renderer starts once per open; closeDocument clears started, so the next open starts
		// it again.
		if (!started)
			viewport.start(this, zoomService);
		started = true;
		// Cached pages from the previous document are dropped before navigating.
		viewport.onClearCache();
		// Any page that hasPage rejects falls back to page 1.
		if (!document.hasPage(page))
			page = 1;
		// When the target is already the current page, the fit is done here directly. Any other
		// page goes through gotoPage, and its page-change event reaches onPageChanged, which also
		// fits.
		if (page == document.getCurrentPage())
			fitPage();
		else
			document.gotoPage(page);
		// 처음 보이는 페이지의 주석도 읽는다 (페이지가 바뀌지 않으면 PageChangeRunnable 이 없다).
		updatePageState();
		// Listeners are told only after the page and its annotations are ready.
		for (PdfViewListenerAdapter l : listeners)
			l.onOpened();
	}

	public boolean isOpened() {
		return document.isOpened();
	}

	/** 저장하는 스레드 (DocumentOpenThread), 저장한 적이 없으면 null: 닫기는 그 저장이 끝나기를 기다린다 */
	private Thread saveThread;

	public void close() {
		// Closing waits for the last save thread to finish. An interrupt is logged and the close
		// still goes ahead.
		try {
			if (saveThread != null)
				saveThread.join();
		} catch (InterruptedException e) {
			ErrorLogger.log(e);
		}
		closeDocument();
	}

	public void closeDocument() {
		// dispose runs only if the renderer was started, and started is cleared in every case.
		if (started)
			viewport.dispose();
		started = false;
		document.close();
	}

	/** 문서를 자기 파일에 저장하고 다시 연다 (DocumentOpenThread); 못하면 알림을 보인다. */
	public void save() {
		// With no target, DocumentOpenThread receives a null path and no listener.
		saveAs(null, null);
	}

	/** 문서를 다른 파일로 저장하고 그 파일을 연다. 폴더를 주면 그 안에 같은 이름으로 저장한다. */
	public void saveAs(File file, SaveListener listener) {
		// A folder target keeps the current file's name, so saving a.pdf into folder out writes
		// out/a.pdf; a null file stays null. The progress dialog is created on the calling thread,
		// and saveThread is kept so close can join it.
		File target = file != null && file.isDirectory() ? new File(file, new File(document.getFilePath()).getName()) : file;
		(saveThread = new DocumentOpenThread(this, false, target == null ? null : target.getAbsolutePath(),
				ProgressDialog.show(getContext(), null, RequestCodes.pleaseWait, true, false), listener, getContext())).start();
	}

	// ---- annotation toolbar, drawing, menus and annotation screens

	/** 팝업 메뉴를 대신 보이는 쪽, 없으면 null */
	MenuInterceptor interceptor;
	final MenuDrawer drawer = new MenuDrawer(this);
	final PageOffset pageOffset = new PageOffset(this);
	String lastMenuKey;
	/**
	 * The margins shrink the area given to the drawer in OptionMenuTask; all start at 0.
	 */
	int marginLeft, marginTop, marginRight, marginBottom;
	private DrawManager drawManager;
	/**
	 * The freehand overlay while ink mode is on, and null otherwise, which is what isInkMode
	 * tests.
	 */
	private InkInputView inkInput;

	{
		// This instance initializer runs after document is created and before the constructor
		// body, so the annotation listener is in place before the first open.
		document.getAnnotationManager().addListener(new AnnotationOpenListener(this));
	}

	/** 메뉴가 읽는 페이지 자리를 그릴 때마다 맞추고, 보이는 페이지가 바뀌면 팝업을 그 페이지에 맞춘다. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		pageOffset.update();
		// visiblePage remembers the last drawn page. Drawing page 3 after page 2 posts one task,
		// and further draws of page 3 post nothing until the page changes.
		if (visiblePage != getCurrentPage()) {
			visiblePage = getCurrentPage();
			post(new VisibilityUpdateTask(this, popupView == null ? visiblePage : popupView.annotation.getPage()));
		}
		super.dispatchDraw(canvas);
	}

	public DrawManager getDrawManager() {
		// Created on first request and reused afterwards.
		if (drawManager == null)
			drawManager = new DrawManager(this);
		return drawManager;
	}

	/** 현재 페이지의 주석 (처음이면 문서에서 읽는다) */
	public List<Annotation> getPageAnnotations() {
		document.getAnnotationManager().loadPageCache(getCurrentPage(), false);
		return document.getAnnotationManager().getPageAnnotations(getCurrentPage());
	}

	/** 선택된 주석과 보인 메뉴를 지운다. */
	public void clearSelection() {
		document.getAnnotationManager().clearSelection();
		lastMenuKey = null;
		// The posted MenuActionRunnable also ends text and region selection and then runs
		// menuAction.
		post(new MenuActionRunnable(this));
	}

	/** 주석이 골라져 편집 중이면 true */
	public boolean isEditMode() {
		return document.getAnnotationManager().hasSelectedAnnotation();
	}

	public void exitEditMode() {
		document.getAnnotationManager().clearSelection();
	}

	public void hidePopups() {
		lastMenuKey = null;
		// The popup is captured when this is called and handed to ViewHideTask, even if popupView
		// changes before the task runs.
		post(new ViewHideTask(this, popupView));
	}

	public void refreshPages() {
		refreshView();
		// The ink overlay draws apart from the page view, so it is invalidated too when present.
		if (inkInput != null)
			inkInput.invalidate();
	}

	/** 손글씨: 켜면 아직 넣지 않은 손글씨 메모(없으면 새로 만든다)에 터치로 획을 긋고, 끄면 그만 받는다. */
	public void enterFreehandMode(boolean on) {
		// The old overlay is always removed first, so turning ink on twice replaces the view
		// rather than stacking two.
		if (inkInput != null)
			removeView(inkInput);
		inkInput = null;
		// Turning ink on before the view is ready leaves ink mode off.
		if (!on || !isReady())
			return;
		AnnotationManager manager = document.getAnnotationManager();
		InkAnnotation ink = manager.getPendingNote();
		// An unfinished pending note is resumed; a new ink note is created on the current page
		// only when there is none.
		inkInput = new InkInputView(getContext(), this, ink != null ? ink : manager.addInkNote(getCurrentPage()));
		addView(inkInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isInkMode() {
		return inkInput != null;
	}

	/** 손글씨 메모를 문서에 넣고 손글씨를 그친다. */
	public void commitInk(InkAnnotation ink) {
		// Ink mode ends before the commit, so the overlay is already removed when the note enters
		// the document.
		enterFreehandMode(false);
		document.getAnnotationManager().commitPendingNote(ink);
		refreshPages();
	}

	public void commitInkThen(InkAnnotation ink, Runnable then) {
		commitInk(ink);
		// The follow-up is only stored; it runs when a caller takes it through getPendingTask.
		pendingTask = then;
	}

	/** 손글씨 메모를 버리고(null 이면 버릴 것이 없다) 손글씨를 그친다. */
	public void cancelInk(InkAnnotation ink) {
		enterFreehandMode(false);
		if (ink != null)
			document.getAnnotationManager().clearPendingNote(ink);
		refreshPages();
	}

	/** 그림을 뷰의 rect 자리에 이미지 주석으로 넣는다. */
	public void insertBitmap(Bitmap bitmap, RectF rect) {
		AnnotationManager manager = document.getAnnotationManager();
		ImageAnnotation image = manager.addImageAnnotation(getCurrentPage(), bitmap);
		float zoom = getZoom();
		// View coordinates become page-relative by subtracting the renderer scroll: with scrollX
		// 40, a rect left of 140 becomes 100. The zoom is passed along with them.
		image.setBounds(rect.left - viewport.scrollX, rect.top - viewport.scrollY, zoom);
		image.setBottomRight(rect.right - viewport.scrollX, rect.bottom - viewport.scrollY, zoom);
		// The image is committed only after both corners have been set.
		manager.commitImageAnnotation(image);
		refreshPages();
	}

	public void insertBitmapThen(Bitmap bitmap, RectF rect, Runnable then) {
		insertBitmap(bitmap, rect);
		pendingTask = then;
	}

	/** 글 선택 영역(페이지 좌표) 위에 주석 더하기 메뉴를 보인다. */
	public void showAddAnnotationMenu(ChoiceOption option) {
		pageOffset.update();
		// The key carries the page number, for example AddAnnotationMenu : 4, and the page
		// annotations are read now, when the task is posted.
		post(new OptionMenuTask(this, option, "AddAnnotationMenu : " + option.getPage(), getPageAnnotations()));
	}

	/** 주석의 메뉴(속성, 메모, 삭제)를 보인다. */
	public void openAnnotationPopup(Annotation annotation, boolean editMode) {
		pageOffset.update();
		// The key is built from the annotation's id, and the page annotations are read when the
		// task is posted.
		post(new AnnotationRefreshTask(this, annotation, "Annotation : " + annotation.getId(), getPageAnnotations(), null));
	}

	/** 주석이 있는 페이지의 주석 목록을 보인다. 누른 주석의 메모 화면을 열고, editMode 면 답글 쓰기로 시작한다. */
	public void openAnnotationSheet(Annotation annotation, boolean editMode) {
		// The list shows the annotations of the given annotation's page, which need not be the
		// current page.
		AnnotationListAdapter adapter = new AnnotationListAdapter(document, annotation.getPage());
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AnnotationOpenItemListener(this, adapter, editMode));
		new AlertDialog.Builder(getContext()).setView(list).setNegativeButton(RequestCodes.CANCEL, null).show();
	}

	/** 주석의 메모 화면(AnnotationMemoActivity)을 연다. */
	public void openAnnotationMemo(Annotation annotation, boolean startWithReply) {
		// The memo activity receives identifiers as extras, not objects: the document id, the
		// annotation index, the page and the reply flag.
		Intent intent = new Intent(getContext(), AnnotationMemoActivity.class).putExtra("pdfUid", document.getDocumentId())
				.putExtra("refNo", annotation.getIndex()).putExtra("page", annotation.getPage()).putExtra("startWithReply", startWithReply);
		getContext().startActivity(intent);
	}

	/** 주석 속성 대화상자를 연다. */
	public void openAnnotationEditor(AnnotationManager manager, Annotation annotation, boolean editMode) {
		// The dialog opens from a posted runnable, so it appears after the current event has been
		// handled.
		post(new AnnotationEditDialogRunnable(this, annotation, manager));
	}

	// ---- menus and popups over the page, the gesture chooser, page and input refreshes

	/** 선택을 끝낸 뒤 할 일 (MenuActionRunnable), 없으면 null */
	Runnable menuAction;
	/** 넣기(commitInkThen, insertBitmapThen)가 끝난 뒤 할 일: 도구 모음이 RunPendingTask, ReloadAndRunTask 로 한다 */
	private Runnable pendingTask;
	/** 페이지 위에 띄운 주석 메모(없으면 null)와 그것을 붙이는 오버레이; syncPopup 이면 보이는 페이지를 따라 popupVisible 이 바뀐다 */
	AnnotationMemoView popupView;
	final PdfOverlayLayout popupManager;
	boolean syncPopup;
	int visiblePage;
	private boolean popupVisible;
	final AnnotationControllers annotationControllers = new AnnotationControllers(this);
	private final FormNavigator formNavigator = new FormNavigator(this);

	public FormNavigator getFormNavigator() {
		return formNavigator;
	}

	public Runnable getPendingTask() {
		// The task is handed over once: it is returned and the field is cleared, so a second call
		// returns null.
		Runnable task = pendingTask;
		pendingTask = null;
		return task;
	}

	public Runnable getRunTask() {
		// Same one-time hand-over as getPendingTask.
		return getPendingTask();
	}

	/** 보이는 메뉴(주석 더하기, 주석 메뉴)를 닫는다. */
	public void dismissSelectionMenu() {
		// lastMenuKey is cleared at once, while the drawer itself closes later, in
		// MenuDismissTask.
		lastMenuKey = null;
		post(new MenuDismissTask(this));
	}

	public void openAnnotationTools() {
		setToolbarVisible(true);
	}

	public void setToolbarVisible(boolean visible) {
		if (visible)
			annotationToolbar.show();
		else
			annotationToolbar.hide();
	}

	/** 페이지의 점(x, y; 현재 줌의 화소)의 메뉴: 주석이 있으면 그 주석의 메뉴, 글이 있으면 그 줄의 주석 더하기 메뉴. */
	public void showAnnotationMenuAt(int x, int y) {
		// Annotations come before text: the first annotation in list order that contains the point
		// opens its menu and ends the search.
		for (Annotation annotation : getPageAnnotations())
			if (annotation.containsPoint(getZoom(), x, y)) {
				openAnnotationPopup(annotation, false);
				return;
			}
		// Without an annotation, the point is mapped to a text position at the current zoom. No
		// menu appears when there is no position or no text line at it.
		PdfPosition at = document.getPosition(getCurrentPage(), getZoom(), x, y);
		if (at != null && !document.getTextLines(at, at).isEmpty())
			post(new ShapeDrawTask(this, "Item : " + at, new PageItem(at.page, document.getTextLines(at, at)), getPageAnnotations()));
	}

	/** 페이지의 점(x, y; 현재 줌의 화소)에 메모를 더한다. */
	public void showInsertMenuAt(int x, int y) {
		// No menu is shown; the add dialog opens directly, with a null second argument, at the
		// point and the current zoom.
		document.getAnnotationManager().showAddDialog(getContext(), null, getCurrentPage(), getZoom(), x, y);
	}

	/** 뷰의 다른 메뉴(도구 모음의 기타 메뉴): 제스처 동작 고르기 */
	@Override
	public boolean showContextMenu() {
		// Returns true at once, though the dialog appears only when the posted runnable runs.
		post(new ItemListDialogRunnable(this));
		return true;
	}

	/** 밀기 동작: 도구 모음을 닫는다. */
	public void runSwipeAction() {
		post(new ToolbarHideRunnable(this));
	}

	/** 두 번 누르기 동작: 주석 도구를 연다. */
	public void runDoubleTapAction() {
		post(new AnnotationToolsOpenRunnable(this));
	}

	/** 길게 누르기 동작: 마지막으로 누른 점의 메뉴 */
	public void runLongPressAction() {
		// The long-press runnables read touchPoint when they run, so they use the last touch known
		// at that moment.
		post(new AnnotationMenuShowRunnable(this));
	}

	/** 길게 누르기 보조 동작: 마지막으로 누른 점에 메모를 더한다. */
	public void runLongPressSecondaryAction() {
		post(new InsertMenuShowRunnable(this));
	}

	/** 글 입력(서식 칸, 글 상자)의 키보드를 띄운다. */
	public void showInputPanel() {
		SystemUtil.showSoftInput(this, null);
	}

	/** 오버레이(주석 팝업)를 페이지 자리에 맞춘다. */
	public void updateLayout() {
		overlay.updateLayout();
	}

	public void redrawPages() {
		// The cache is reset at once, so the posted redraw starts from an empty cache.
		viewport.resetCache();
		post(new ViewRedrawRunnable(this));
	}

	public void repaintPages() {
		post(new ViewRefreshTask(this));
	}

	/** 오버레이와 글 선택을 지금 페이지 자리에 다시 놓는다. */
	public void relayoutPages() {
		post(new ViewLayoutRunnable(this));
		post(new DelayedLayoutRunnable(this));
	}

	/** 설정(색, 크기)대로 다시 그린다 (설정은 뷰를 만들 때 읽는다). */
	public void updateLookAndFeel() {
		post(new ViewRefreshRunnable(this));
	}

	public boolean isPopupVisible() {
		return popupVisible;
	}

	public void setPopupVisible(boolean visible) {
		// The flag changes at once, while the refresh that shows it is posted.
		popupVisible = visible;
		post(new ViewRefreshRunnable2(this));
	}

	/** 팝업을 잊는다. */
	public void resetPopup() {
		// Both fields are cleared synchronously, so dispatchDraw then posts VisibilityUpdateTask
		// with the current page instead of a popup's page.
		popupView = null;
		popupVisible = false;
		post(new ViewLayoutRunnable2(this));
	}

	/** 팝업이 닫혔다: 페이지 화면을 다시 보인다. */
	public void onPopupViewHidden() {
		post(new ViewShowTask(this));
	}

	/** 페이지 번호를 아래쪽에 잠시 보인다. */
	public void showPageIndicator() {
		// A PopupWindow needs the view's window token, so nothing happens before the view is
		// attached to a window.
		if (getWindowToken() == null)
			return;
		TextView label = new TextView(getContext());
		// For example, page 3 of 12 reads 3 / 12.
		label.setText(getCurrentPage() + " / " + getPageCount());
		label.setBackgroundColor(0x80000000);
		label.setTextColor(0xFFFFFFFF);
		PopupWindow indicator = new PopupWindow(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicator.showAtLocation(this, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
		// The indicator stays for 1500 ms before PopupDismissRunnable closes it.
		postDelayed(new PopupDismissRunnable(this, indicator), 1500);
	}

	// ---- pages

	public int getPageCount() {
		return document.getPageCount();
	}

	public int getCurrentPage() {
		return document.getCurrentPage();
	}

	public float getZoom() {
		return document.getZoom();
	}

	public boolean isValidPage(int page) {
		return document.isValidPage(page);
	}

	/** 페이지 레이블(예: "iii")의 페이지번호, 없으면 0 */
	public int getPageByLabel(String label) {
		return document.getPageByLabel(label);
	}

	public void gotoPage(int page) {
		document.gotoPage(page);
	}

	public void nextPage() {
		// nextPage and previousPage pass the current page plus or minus 1 straight to gotoPage; no
		// range check is made here.
		gotoPage(getCurrentPage() + 1);
	}

	public void previousPage() {
		gotoPage(getCurrentPage() - 1);
	}

	/** 페이지 넘김 효과가 끝났다: false 면 효과가 이미 페이지를 옮겼으므로 다시 넘기지 않는다. */
	public void nextPage(boolean turn) {
		if (turn)
			nextPage();
		else
			refreshView();
	}

	public void previousPage(boolean turn) {
		if (turn)
			previousPage();
		else
			refreshView();
	}

	/** 페이지 전체가 보이도록 너비나 높이에 맞춘다 (ZoomService.getFittingType). */
	public void fitPage() {
		// Fitting does nothing until the view has a size and a started, open document.
		if (!isReady())
			return;
		// pageIndex tells ZoomFitThread which page to fit. The arguments mean no annotation index
		// (-1), no fixed zoom (0) and fitting by width (true).
		pageIndex = document.getCurrentPage();
		// run is called directly, so the fit happens on the calling thread.
		new ZoomFitThread(this, -1, 0f, true).run();
	}

	@Override
	public void onPageChanged(PdfEvent event) {
		// Events without a page change are ignored; a real change first fits the new page.
		if (!event.pageChanged)
			return;
		fitPage();
		RenderParams params = new RenderParams();
		params.page = event.page;
		// The zoom is read after fitPage, so PageChangeRunnable gets the fitted zoom.
		params.zoom = document.getZoom();
		post(new PageChangeRunnable(this, false, params));
	}

	/** 리스너들에게 페이지가 바뀐 것을 알린다. */
	public void notifyPageChanged(PageLocation location) {
		for (PdfViewListenerAdapter l : listeners)
			l.onPageChanged();
	}

	@Override
	public void onPageRendered(PdfEvent event) {
		refreshView();
	}

	// ---- view

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
		// Exactly one of the thumbnails and the page view is visible; the overlay keeps its
		// visibility in both modes.
		thumbnails.setVisibility(viewMode == ViewMode.THUMBNAIL ? View.VISIBLE : View.GONE);
		layerView.setVisibility(viewMode == ViewMode.PDF ? View.VISIBLE : View.GONE);
	}

	/** 뷰가 크기를 가졌고 문서가 열려 있으면 true */
	@Override
	public boolean isReady() {
		// All four conditions must hold; a view laid out at 0 by 0 is not ready even with a
		// document open.
		return viewSize.width > 0 && viewSize.height > 0 && document.isOpened() && started;
	}

	public boolean isViewReady() {
		return isReady();
	}

	public void refreshView() {
		layerView.postInvalidate();
		// postInvalidate and post both work from any thread, so refreshView can be called from
		// worker threads.
		post(new RequestLayoutAfterUpdateRunnable(overlay));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The new size reaches the shared ViewSize before fitting, so the fit uses it. A first
		// non-zero size is what lets isReady become true once a document is open.
		viewSize.setSize(w, h);
		fitPage();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// USB 펜(inote): 장치가 없으면 로그만 남긴다.
		if (LibConfiguration.useInoteDevice)
			InoteDevice.getInstance().open(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// On detach the inote device is closed whenever it is open, whatever useInoteDevice says.
		if (InoteDevice.getInstance().isOpen)
			InoteDevice.getInstance().close();
		super.onDetachedFromWindow();
	}

	@Override
	public void onAnimation(AnimationEvent animationEvent) {
		refreshView();
	}

	/** 터치는 PdfTouchHandler 가 읽는다. */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Before the view is ready, touches are not consumed; after that, PdfTouchHandler decides.
		return isReady() && touchHandler.handleTouchEvent(e);
	}

	// ---- typing into a form field or a free text (PdfInputConnection)

	@Override
	public boolean onCheckIsTextEditor() {
		return inputController.isOpen();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The input connection exists only while input is open; null tells the system that this
		// view takes no text.
		return inputController.isOpen() ? inputController : null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While input is open, key-ups go to the controller and are consumed; otherwise the
		// default handling applies.
		if (!inputController.isOpen())
			return super.onKeyUp(keyCode, event);
		inputController.processKeyUp(event);
		return true;
	}

	/** 입력한 글이 대상에 들어갔다: 문서에 넣는다 (폼 칸은 그 값). */
	public void onInputChanged() {
		// The input target is cast to Annotation. Its raw text is written through the manager with
		// false, and the view repaints.
		Annotation target = (Annotation) inputController.getTarget();
		document.getAnnotationManager().updateAnnotationContents(target, target.getRawText(), false);
		refreshView();
	}

	// ---- touch: what PdfTouchHandler and its threads call

	/** 손가락이 닿았다: 관성 이동을 멈춘다. */
	public void prepareTouchDown() {
		scroller.resetAnimation();
	}

	/** 페이지가 넘어가는 중이거나 문서가 준비되지 않았으면 true (탭을 무시한다) */
	public boolean isBusy() {
		return !isReady() || touchController.isRunning();
	}

	/** 넘김 효과가 움직이는 중이거나, 제 스레드에서 시작된 넘김이 터치를 막고 있는(blocker) 동안 true */
	public boolean isPageTurning() {
		return touchController.isRunning() || PdfTouchHandler.hasBlockers();
	}

	public float getPageScale() {
		return document.getCurrentZoom();
	}

	/** 페이지 넘김 효과로 다음 페이지로 넘긴다. */
	public void goToNextPage() {
		// Nothing happens on the last page. Going forward uses the fling animation, and going
		// back, below, uses the bounce animation.
		if (document.hasNextPage())
			touchController.startFlingAnimation();
	}

	/** 페이지 넘김 효과로 이전 페이지로 넘긴다. */
	public void goToPreviousPage() {
		if (document.hasPreviousPage())
			touchController.startBounceAnimation();
	}

	/** 페이지 넘김 효과의 시작, 진행, 끝 (ViewCallbackAdapter): 다시 그린다. */
	public void setPageTurnState(int state) {
		refreshView();
	}

	public void refreshPageTurn() {
		refreshView();
	}

	public void finishPageTurn() {
		refreshView();
	}

	/** 화면 가장자리의 탭: 위와 왼쪽(오른쪽에서 읽는 문서는 오른쪽)은 이전 페이지, 아래와 그 반대쪽은 다음 페이지. */
	public void smartNavigate(SmartNavDirection direction) {
		// The expression gives: TOP always back and BOTTOM always forward; LEFT back and RIGHT
		// forward in left-to-right documents, and the reverse when isRightToLeft is true.
		boolean back = direction == SmartNavDirection.TOP
				|| (direction == SmartNavDirection.LEFT) != (direction != SmartNavDirection.BOTTOM && document.isRightToLeft());
		if (back)
			goToPreviousPage();
		else
			goToNextPage();
	}

	/** 두 페이지 보기에서 탭한 쪽의 페이지를 현재 페이지로 한다. */
	public void handleTap(float x) {
		// The pair's left page is the current page when PDF.isLeftPage says so, and otherwise its
		// paired page.
		int left = PDF.isLeftPage(getCurrentPage()) ? getCurrentPage() : document.getPairedPage(getCurrentPage());
		// The left half picks the left page and the right half picks left + 1, reversed for
		// right-to-left. For example, with current page 5 paired with 4 on a 1000 px wide view, a
		// tap at x 300 picks page 4.
		int page = (x < getWidth() / 2f) != document.isRightToLeft() ? left : left + 1;
		// Nothing happens when the picked page is already current or does not exist, for example
		// left + 1 past the last page.
		if (page != getCurrentPage() && document.hasPage(page))
			gotoPage(page);
	}

	public void onDoubleTapZoom() {
		// Zooms at the last point recorded in touchPoint, not at an event's own point.
		zoomService.zoomAt(touchPoint.currentX, touchPoint.currentY);
		refreshView();
	}

	/** 점의 페이지를 다시 그린다; callback 은 점이 페이지 안이었는지 받는다. */
	public void renderAt(MotionEvent e, SingleResultListener callback) {
		requestRedraw(false);
		// The callback gets true only for a non-null event inside the renderer's page rectangle; a
		// null event gives false.
		if (callback != null)
			callback.onResult(Boolean.valueOf(e != null && viewport.getPageRect().contains(e.getX(), e.getY())));
	}

	public void requestRedraw(boolean force) {
		// The force flag is set on the renderer before the refresh, so the coming draw sees it.
		viewport.setForceRender(force);
		refreshView();
	}

	public void refreshTouchState() {
		refreshView();
	}

	/** 다른 페이지를 zoom 으로, 페이지가 rect(뷰 좌표)에 놓이게 보인다. */
	public void setPageRect(int page, float zoom, RectF rect) {
		gotoPage(page);
		zoomService.zoomTo(zoom, rect);
		refreshView();
	}

	public void finishTap(PageTouchEvent event) {
		refreshView();
	}

	public void finishSingleTap(PageTouchEvent event) {
		refreshView();
	}

	public void finishLongPress(PageTouchEvent event) {
		refreshView();
	}

	/** 글도 영역도 없는 곳을 길게 누르면: 화면 저장 메뉴 */
	public void showLongPressMenu(float x, float y) {
		// One item, the snapshot title; choosing it is handled by SnapshotMenuListener.
		new AlertDialog.Builder(getContext()).setItems(new String[] { RequestCodes.SNAPSHOT_TITLE }, new SnapshotMenuListener(this)).show();
	}

	/** 화면을 찍어 고른 영역을 PNG 로 저장하고 보낸다 (SnapshotCaptureThread). */
	public void captureSnapshot() {
		// The progress dialog is created here on the calling thread and handed to the capture
		// thread.
		new SnapshotCaptureThread(this, ProgressDialog.show(getContext(), null, RequestCodes.ASYNC_DEFAULT, true, false), getContext()).start();
	}

	/** 선택된 텍스트 상자(서식 글 칸)를 누르면 그 글을 입력받는다. */
	public void startFreeTextTouch(MotionEvent e, FreeTextAnnotation annotation) {
		// The touch is moved into page space by the renderer scroll and tested at the page scale.
		// Input starts only when the touch is inside the box and the box is not already the
		// target, so repeated taps on it do not restart input.
		if (annotation.containsPoint(getPageScale(), e.getX() - viewport.scrollX, e.getY() - viewport.scrollY)
				&& inputController.getTarget() != annotation)
			inputController.startInput(annotation, new ViewControlDummy(getHandler()));
	}

	// ---- save and reopen, page change, zoom fit (DocumentOpenThread, PageChangeRunnable, ZoomFitThread)

	/** 다시 연 문서가 준비되면 UI 스레드에서 할 일 (OpenCompletionTask) */
	Runnable openCompletion;
	/** ZoomFitThread 가 맞추는 페이지 */
	int pageIndex;
	/** 다시 열 때 고를 찾은 곳 (TextSelector 의 item), 없으면 -1 */
	private int annotationIndex = -1;
	boolean pageIndicatorEnabled;
	/** 다시 연 문서가 그려질 준비가 되었다. */
	public void onDocumentReady() {
		refreshView();
	}

	/** 줌이 바뀌었다: 페이지를 뷰 안에 두고 다시 그린다. */
	public void onZoomApplied() {
		// The cache is cleared and the renderer clamped before repainting, so the repaint uses the
		// new zoom and a position inside the view.
		viewport.resetCache();
		viewport.clampToView(false, false);
		refreshView();
	}

	/** 페이지가 지웠거나 더해졌거나 주석이 저장되어 문서를 다시 읽었다: 맞추어 다시 보인다. */
	@Override
	public void onRecreate() {
		// The current page and zoom are captured now. DocumentUpdateRunnable and then
		// ReloadCheckTask run in that order.
		RenderParams params = new RenderParams();
		params.page = getCurrentPage();
		params.zoom = getZoom();
		post(new DocumentUpdateRunnable(this, params));
		post(new ReloadCheckTask(this));
	}

	public void notifyDocumentUpdated(PageLocation location) {
		// The current page is refitted before listeners are told.
		fitPage();
		notifyPageChanged(location);
	}

	/** 페이지 상태(현재 페이지의 주석)를 다시 읽는다. */
	public void updatePageState() {
		document.getAnnotationManager().loadPageCache(getCurrentPage(), false);
	}

	public void exitInkMode() {
		enterFreehandMode(false);
	}

	public void discardInk() {
		// getPendingNote may return null, which cancelInk accepts.
		cancelInk(document.getAnnotationManager().getPendingNote());
	}

	/** 글 선택이 뷰 안에 들도록 옮긴다. */
	public void scrollToSelection() {
		ChoiceOption bounds = textSelector.getSelectionBounds();
		// With no selection nothing scrolls, but the view still repaints. Otherwise the bounds at
		// the current zoom are scrolled into the view's bounds.
		if (bounds != null)
			scroller.adjustToRect(bounds.getBounds(getZoom()), viewSize.getBounds());
		refreshView();
	}

	public void repaintSelection() {
		refreshView();
	}

	/** 문서를 다시 읽은 뒤 글 선택의 줄을 다시 찾는다. */
	public void reloadSelection() {
		textSelector.setRange(textSelector.getStartPos(), textSelector.getEndPos());
		refreshView();
	}

	/** 뷰의 rect 를 현재 페이지의 줌 1 좌표로 */
	public RectF toPageRect(RectF rect) {
		// Example: zoom 2 and scroll (40, 60) map the view rect {140, 160, 240, 260} to {50, 50,
		// 100, 100}.
		float zoom = getZoom();
		return new RectF((rect.left - viewport.scrollX) / zoom, (rect.top - viewport.scrollY) / zoom, (rect.right - viewport.scrollX) / zoom,
				(rect.bottom - viewport.scrollY) / zoom);
	}

	// ---- search, read aloud

	/** 단어를 찾아 다음(forward) 또는 이전 곳을 보이고 칠한다. 문서에 없으면 그렇게 알린다. */
	public void search(String text, boolean forward) {
		// text must not be null. Repeating the last search text skips searching and only steps to
		// the next or previous hit; new text drops the cached page items and searches again.
		if (!text.equals(document.getSearchText())) {
			textSelector.pageItems = null;
			// When the search finds nothing, the toast shows and the selector does not step.
			if (document.search(text).isEmpty()) {
				Toast.makeText(getContext(), RequestCodes.SEARCH_NOT_FOUND, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (forward)
			textSelector.searchNext();
		else
			textSelector.searchPrevious();
	}

	public void startReadAloud(String title, String startMessage, String changeLabel, String okLabel, String noDataMessage,
			String ignoreLabel, String searchLabel, String noPageTextMessage, String noColumnTextMessage) {
		// The first argument to start is null; the labels and messages pass through unchanged.
		ttsController.start(null, title, startMessage, changeLabel, okLabel, noDataMessage, ignoreLabel, searchLabel, noPageTextMessage,
				noColumnTextMessage);
	}

	// ---- scrap

	/** 뷰어의 라이브러리 폴더(LibConfiguration.getLibraryDir 가 만든다)가 아직 없으면 true */
	public static boolean needsInitialization(Context context) {
		// Only tests for the folder under the base dir; it creates nothing.
		return !new File(LibConfiguration.getBaseDir(context), "bookdata/library").isDirectory();
	}

	/** 다음 끌기로 스크랩(직각 또는 자유 곡선)을 그린다; 다 그리면 callback. */
	public void startScrapDrawing(DrawingType type, Runnable callback) {
		scrapManager.startDrawing(type, callback);
	}

	/** 그린 스크랩 아래의 글 */
	public String getScrapText() {
		return scrapManager.getText();
	}

	/** 그린 스크랩을 한 페이지 PDF 와 PNG 로 저장하고 callback 을 UI 스레드에서 부른다. */
	public void saveScrap(String pdfPath, String imagePath, Runnable callback) {
		// The callback is posted only when save returns true; a failed save never calls it.
		if (scrapManager.save(pdfPath, imagePath) && callback != null)
			post(callback);
	}
}
