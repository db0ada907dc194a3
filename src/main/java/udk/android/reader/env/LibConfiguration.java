/*
 * Holds the reader library's process-wide settings as public static fields, gives them defaults in
 * a static initializer, and derives the on-disk folder layout from them. getBaseDir is the root
 * that the library, temp, metadata, resource, font, settings-file and color-picker paths are built
 * on, unless an override field redirects the library or temp folder. buildPdfConfig gathers the
 * screen size and those paths into a PdfConfig, whose book metadata folder buildResourcePath later
 * reads. loadSettings and saveSetting share one lazily created SettingsFile, so override and
 * base-directory fields must be set before the first path or settings call.
 */
package udk.android.reader.env;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.Display;

import com.unidocs.commonlib.text.StringCodec;
import com.unidocs.commonlib.util.SettingsFile;

import java.io.File;
import java.util.Locale;

import udk.android.code.KeepName;
import udk.android.reader.pdf.PdfConfig;
import udk.android.util.SystemUtil;
import udk.android.util.GeometryUtil;
import udk.android.util.ErrorLogger;

/**
 * Library configuration.
 */
@KeepName
public class LibConfiguration {

	/**
	 * Has no initializer, so it stays null until loadSettings finds the DOCUMENT_NAME key or other
	 * code assigns it.
	 */
	public static String documentName;

	/**
	 * When non-null, getBaseDir returns it as is, with no existence check and no mkdirs. Every
	 * folder derived from the base directory then moves with it, except the settings file once its
	 * store has been created.
	 */
	public static File customBaseDir;

	/** Settings store. */
	private static SettingsFile settingsStore;

	/**
	 * Taken by getLibraryDir only if it already exists and is a directory. Otherwise the default
	 * library folder is used, so a missing override silently falls back instead of being created.
	 */
	public static File libraryDirOverride;

	/**
	 * Unlike the library override, getTempDir uses this whenever it is non-null and creates it
	 * with mkdirs if needed. The metadata folder "m" is then placed inside it.
	 */
	public static File tempDirOverride;

	/** Device pixel density adjustment parameter. */
	public static float displayScale = 1.0f;

	/**
	 * Assigned 99 twice in the static block, so 99 is its default.
	 */
	public static int pageCacheSize;
	/**
	 * Defaults to false.
	 */
	public static boolean debugEnabled;
	public static boolean showThumbnails;
	/**
	 * Read by getBaseDir: true names the base folder after the application's package, false uses
	 * the fixed folder name given there.
	 */
	public static boolean useAppPackageDir;
	/**
	 * Read by getBaseDir: true roots the base folder in the app's private files directory, false
	 * in the external storage root.
	 */
	public static boolean useInternalStorage;
	/**
	 * Defaults to true.
	 */
	public static boolean enableAnimation;

	/** Whether Android version 3.0 or upper. */
	public static boolean hasHoneycomb;

	/**
	 * Defaults to false.
	 */
	public static boolean showStatusBar;
	public static boolean keepScreenOn;
	public static int thumbnailSize;
	public static boolean useNightMode;
	public static int primaryColor;
	public static int secondaryColor;
	public static int accentColor;
	public static boolean lockAuthorName;
	public static boolean invertColors;
	public static float iconScale;
	public static boolean reloadAfterClearCache;
	public static int columnCount;
	/**
	 * Defaults to 100 in the static block.
	 */
	public static long autoSaveIntervalMs;
	public static boolean enableTextSelect;
	public static boolean enableHighlight;
	public static boolean enableBookmark;
	public static boolean enableNote;
	public static boolean enableSearch;
	public static boolean enableShare;
	public static boolean enablePrint;
	public static boolean enableZoom;
	public static boolean enableRotate;
	public static boolean enableFullscreen;
	public static boolean enableSound;
	public static boolean enableVibration;
	public static boolean enableGesture;
	public static boolean enableSwipe;
	public static boolean enableDoubleTap;
	public static boolean enableLongPress;
	public static boolean enableContextMenu;
	public static boolean enableSplitView;
	public static boolean enableOutline;
	/**
	 * Defaults to true.
	 */
	public static boolean enableExtensions;
	/** What opens on an annotation: 1 its popup, 2 its sheet, 3 its editor; any other value nothing. */
	public static int annotationUiMode;
	/**
	 * Defaults to false in the static block.
	 */
	public static boolean enableAnnotations;
	public static boolean enableRecentFiles;
	public static boolean enableAutoSave;
	public static boolean enableBackup;
	public static boolean enableCloud;
	public static boolean enableSync;
	public static boolean enableLogin;
	public static boolean enableAds;
	public static boolean enableTutorial;
	/**
	 * Defaults to 10.
	 */
	public static float maxZoomFactor;
	public static boolean enableHints;
	public static boolean refreshOnAnnotationChange;
	public static boolean enableFavorites;
	public static boolean enableHistory;
	/**
	 * Starts as Build.DEVICE and can be replaced from the settings store by loadSettings.
	 */
	public static String deviceName;
	public static String attachmentIconName;
	/**
	 * noteColor and highlightColor start with the same value. Only highlightColor is read back by
	 * loadSettings.
	 */
	public static int noteColor;
	/**
	 * Starts as "Note" and can be replaced from the settings store by loadSettings.
	 */
	public static String noteLabel;
	public static int highlightColor;
	public static int textColor;
	public static float textSize;
	public static int backgroundColor;
	public static boolean boldText;
	public static int lineColor;
	public static float lineWidth;
	public static int underlineColor;
	public static boolean italicText;
	public static int strikeColor;
	public static float strokeWidth;
	public static float fontSizeLarge;
	/**
	 * Has no assignment in the static block, so it keeps 0.0f unless loadSettings finds
	 * FREE_TEXT_LINE_WIDTH.
	 */
	public static float freeTextLineWidth;
	public static int menuColor;
	public static int bookmarkColor;
	public static int selectionColor;
	public static int maxCacheEntries;
	public static boolean enableHardwareAccel;
	public static boolean enableBitmapRecycle;
	/**
	 * Defaults to ARGB_8888, which uses four bytes per pixel.
	 */
	public static Bitmap.Config bitmapConfig;
	public static boolean enableTiles;
	public static boolean useInoteDevice;
	public static boolean detectRightToLeft;
	public static boolean enableFastScroll;
	public static boolean enableOverscroll;
	public static boolean enableRtl;
	public static long cacheTimeoutMs;
	public static boolean enablePageFlip;
	public static boolean enableSmoothScroll;
	public static boolean enableAutoFit;
	public static boolean enableKeepAlive;
	public static boolean keepPopupAcrossPages;
	public static boolean enableDualPage;
	public static boolean enableContinuousScroll;
	public static boolean showLinkMarkers;
	public static boolean enableFitPage;
	public static boolean enableAntialias;
	public static boolean enableDithering;
	public static boolean enableFilter;
	public static boolean enableProgressBar;
	public static boolean enableLoadingIcon;
	public static boolean enableErrorDialog;
	public static boolean enableTextCopy;
	public static boolean enableDebugOverlay;
	public static boolean enableAutoRotate;
	public static boolean enableLegacyLayout;
	public static int overlayColor;
	public static int shadowColor;
	/**
	 * Starts as the system fallback font path. The static block switches it when the default
	 * locale's language is Korean.
	 */
	public static String fallbackFontPath;
	/** Combo boxes with their items laid out draw a line to the chosen item. */
	public static boolean USE_COMBO_OPTION_LINES = true;
	public static boolean enableFontFallback;
	public static boolean enableEmbeddedFonts;
	/**
	 * Defaults to 0.
	 */
	public static long lastSyncTime;
	public static boolean enableOfflineMode;
	public static boolean enableCompression;
	public static boolean enableEncryption;
	public static boolean enableQuiz;
	public static boolean enablePrintPreview;
	public static boolean markAnswersOnlyWhenWrong;
	public static boolean useQuizMarkImages;
	public static boolean useQuizAnswerImage;
	public static boolean doubleTapSelectsText;
	public static float pageMarginScale;
	public static boolean honourTextRotation;
	public static boolean enableTapToTurn;
	/**
	 * Read by computeSplitWidth: when true, that method returns pageSpacing alone.
	 */
	public static boolean enableSinglePageMode;
	/** Page scrolling: 2 stacks the pages vertically, 3 side by side; 1 turns pages by a vertical fling at width fit. */
	public static int scrollMode;
	/**
	 * The spacing computeSplitWidth adds or returns. It defaults to 5.
	 */
	public static float pageSpacing;
	/**
	 * Read by computeSplitWidth: only when true and single-page mode is off can the centring
	 * offset be added.
	 */
	public static boolean enableSnapToGrid;
	public static float snapThreshold;
	public static boolean enableMagnifier;
	public static boolean selectRegionOnLongPress;
	public static boolean selectWordOnLongPress;
	public static boolean enableGuides;
	public static int selectionCursorSize;
	public static int gridColor;
	public static boolean redrawAfterCursorDrag;
	public static float searchResultLimit;
	public static boolean enableSpellCheck;
	/**
	 * Switches every int getter below: while true they return fixed test values instead of the
	 * fields. The static block sets it true, so by default those values apply.
	 */
	public static boolean enableTestMode;
	public static long testDataTimeout;
	/**
	 * Returned by getMaxPageCache only while enableTestMode is false. By default that getter
	 * returns 200, not this field's 100.
	 */
	public static int thumbnailLimit;
	/**
	 * Returned by getGridColumns only while enableTestMode is false. By default the getter gives 4
	 * instead of this field's 32.
	 */
	public static int gridColumns;
	/**
	 * This and the int fields up to unsetMarker are returned by their getters only while
	 * enableTestMode is false. In test mode each getter returns 0, so negative defaults such as -1
	 * also become 0.
	 */
	public static int timeoutMs;
	public static int retryCount;
	public static int noSelectionIndex;
	public static int bufferSize;
	public static int idleTimeoutSec;
	public static int fallbackIndex;
	public static int tileRowLimit;
	public static int tileColumnLimit;
	public static int unsetMarker;
	public static boolean enableHorizontalScroll;
	public static boolean enableVerticalScroll;
	public static boolean drawCurlPageBorder;
	public static int alphaMaxValue;
	public static int greenMaxValue;
	public static int blueMaxValue;
	public static boolean dualPageMode;
	public static boolean enableSepia;
	public static boolean enableLowMemory;
	public static boolean enableAutoScale;
	public static int cursorBlinkFrames;
	public static boolean blinkCursor;
	public static boolean enableHistorySync;
	public static boolean enableShareAsImage;
	public static boolean useCachingRenderer;
	public static int prefetchAheadLimit;
	public static int prefetchBehindLimit;
	public static int maxCachedPages;
	public static boolean enablePageAnimation;
	public static int animationSteps;
	public static int frameRate;
	public static boolean enableDeferredRender;
	public static boolean enableIncrementalLoad;
	public static boolean enablePrefetch;
	public static boolean enableDiskCache;
	public static int tileWidth;
	public static int tileHeight;
	public static int tileSpacing;
	public static boolean enableTileBorder;
	public static int tileBorderWidth;
	public static boolean enableTileFade;
	public static float fadeDuration;
	public static float zoomStep;
	public static float panStep;
	public static float flingSensitivity;
	public static boolean enableFling;
	public static boolean enablePinchZoom;
	public static boolean enableDoubleTapZoom;
	public static boolean enableEdgeBounce;
	public static float viewSizeScale;
	public static boolean enableKineticScroll;
	public static boolean enableMomentum;
	public static boolean enableScrollbar;
	public static float pageFlingThreshold;
	public static boolean shadeCurlBackPage;
	public static float edgeZoneRatio;
	public static boolean drawCurlBackPage;
	public static int handleSize;
	public static float curlSpeed;
	public static boolean enableSelectionLoupe;
	public static boolean enableSelectionAutoCopy;
	public static int loupeSize;
	public static int selectionAlpha;
	public static int selectionGreen;
	public static int selectionBlue;
	public static int highlightRed;
	public static int highlightGreen;
	public static int highlightBlue;
	public static int thumbnailVerticalSpacing;
	public static int thumbnailHorizontalSpacing;
	public static int thumbnailWidth;
	public static int thumbnailHeight;
	public static int thumbnailPadding;
	public static float smartNavEdgeRatio;
	public static float annotationHitMargin;
	public static boolean detectDoubleTap;
	public static boolean editTextInPlace;
	public static float autoHideDelay;
	public static boolean enableSmartNavigation;
	public static boolean enableTitleBar;
	public static boolean enableMenuBar;
	public static int menuItemCount;
	public static int defaultMenuIndex;
	public static int emptyIndex;
	public static int menuBackgroundColor;
	public static boolean enableMenuIcons;
	public static boolean enableMenuText;
	public static boolean enableMenuDivider;
	public static boolean enableSearchMenu;
	public static boolean enableBookmarkMenu;
	public static boolean enableShareMenu;
	public static boolean enableNoteMenu;
	public static boolean enablePrintMenu;
	public static boolean enableSettingsMenu;
	public static boolean enableHelpMenu;
	public static boolean enableExitMenu;
	public static boolean enableAboutMenu;
	public static boolean enableFeedbackMenu;
	public static boolean enableLanguageMenu;
	public static boolean enableThemeMenu;
	public static boolean enableFontMenu;
	public static boolean enableZoomMenu;
	public static boolean enableRotateMenu;
	public static boolean enableFullscreenMenu;
	public static boolean enableOutlineMenu;
	public static boolean enableDocInfoMenu;
	public static boolean enableSaveMenu;
	public static boolean enableOpenMenu;
	public static boolean enableNewMenu;
	public static boolean enableCloseMenu;
	public static boolean enableRefreshMenu;
	public static int subMenuItemSize;
	public static float subMenuAlpha;
	public static int fontSizeSmall;
	public static int darkBackgroundColor;
	public static int lightBackgroundColor;
	public static boolean plainSubMenuBackground;
	public static int subMenuBackgroundColor;
	/**
	 * Starts as "en", is replaced by the default locale's language in the static block, and may be
	 * replaced again by loadSettings.
	 */
	public static String languageCode;
	public static int primaryTextColor;
	public static int secondaryTextColor;
	public static int lineCount;
	public static int noColorMarker;
	public static int shadowAlphaColor;
	public static int gridBackgroundColor;
	public static int gridTextColor;
	public static float headerTextSize;
	public static float footerTextSize;
	public static int headerHeight;
	public static int footerHeight;
	public static int marginTop;
	public static int marginBottom;
	/**
	 * Defaults to 1.
	 */
	public static int defaultStartPage;

	@KeepName
	public static boolean PACKAGED_PDF_DOCUMENT_ENTRY_PREOPEN;

	public static boolean enableStartupPreview;
	public static boolean enableStartupSplash;
	public static boolean showMemoStatusBar;
	public static int startupPageCount;
	public static boolean enableFirstRun;
	public static int lastPageIndex;
	public static int lastZoomIndex;
	public static int lastRotationIndex;
	public static boolean enableLastPositionRestore;
	public static int overlayAlphaColor;
	public static int dimmedAlphaColor;
	public static int transparentIndex;
	public static boolean enableTouchFeedback;
	public static boolean enableAccessibility;
	public static boolean enableScreenReader;
	public static boolean enableHighContrast;
	public static boolean deleteInBuffer;
	/**
	 * Defaults to "ko", while fallbackLanguage and systemLanguage default to "en".
	 */
	public static String defaultLanguage;
	public static String fallbackLanguage;
	public static String systemLanguage;

	// 페이지 렌더러 (PageRenderer2), 페이지 바깥의 배경색
	public static int BG_BLUE = 128;
	public static int BG_GREEN = 128;
	public static int BG_RED = 128;
	public static boolean CACHE_CURRENT_PAGE_ONLY_WHEN_ZOOMED = false;
	// 페이지 화면 (PageRenderer4): 디버그 글, 흐리게 할 색, 테두리, 하이라이트 색, 돋보기, 이웃 페이지, 스크랩과 낭독
	public static boolean DEBUG = false;
	public static int DIM_BLUE = 0;
	public static int DIM_GREEN = 0;
	public static int DIM_RED = 0;
	public static boolean DOUBLE_PAGE = false;
	public static boolean DOUBLE_PAGE_EVEN_FIRST = false;
	public static boolean DRAW_ANNOTATION_BOUNDS = true;
	public static boolean DRAW_PAGE_BOUNDS = false;
	public static boolean DRAW_SELECTED_REGION = true;
	public static int HIGHLIGHT_COLOR = 0x66FFEB3B;
	public static float MAGNIFIER_WIDTH = 200f;
	public static boolean PRELOAD_ONLY_WHEN_FULLY_VISIBLE = true;
	public static boolean PRERENDER_CURRENT_PAGE = false;
	public static int PRERENDER_MAX_TILES = 4;
	public static boolean PRERENDER_NEXT_PAGES = true;
	public static int PRERENDER_PAGE_COUNT = 2;
	public static boolean PRERENDER_TILES = false;
	public static boolean RENDER_ALL_VISIBLE_TILES = true;
	public static int SELECTION_COLOR = 0xFF3366CC;
	public static float SELECTION_PADDING = 4f;
	public static boolean SHOW_OTHER_PAGES = true;
	public static boolean SINGLE_COVER_PAGE = true;
	public static boolean SKIP_REFRESH_AFTER_PAGE_RENDER = false;
	/** Strips of the page narrower than this (px) at the right or bottom get no tile. */
	public static int TILE_EDGE_TOLERANCE = 1;
	public static boolean USE_EXTRA_TILE_HOLDERS = false;
	public static boolean USE_MAGNIFIER = true;
	public static boolean USE_OTHER_PAGE_TILES = false;
	public static boolean USE_SCRAP = true;
	public static boolean USE_TILE_CACHE = false;
	public static boolean USE_TTS = true;
	public static boolean USE_ZOOM_SNAPSHOT = true;
	public static int TTS_HIGHLIGHT_COLOR = 0x4400AAFF;

	static {
		// The static block runs once when the class is first loaded, before any method here can
		// run. Where a field is assigned more than once, the last assignment is the default, for
		// example enableTextSelect ends true and enableLowMemory ends true. loadSettings later
		// overwrites only the subset it reads.
		pageCacheSize = 99;
		pageCacheSize = 99;
		debugEnabled = false;
		showThumbnails = false;
		useAppPackageDir = true;
		useInternalStorage = true;
		enableAnimation = true;
		// True from API level 11 up. It is fixed at class load from the running device's SDK_INT.
		hasHoneycomb = Build.VERSION.SDK_INT >= 11;
		showStatusBar = false;
		keepScreenOn = false;
		thumbnailSize = 200;
		useNightMode = false;
		primaryColor = -13388315;
		secondaryColor = 1144239589;
		accentColor = -2004318072;
		lockAuthorName = false;
		invertColors = false;
		iconScale = 1.3f;
		reloadAfterClearCache = false;
		reloadAfterClearCache = false;
		columnCount = 3;
		autoSaveIntervalMs = 100L;
		enableTextSelect = false;
		enableTextSelect = true;
		enableHighlight = false;
		enableHighlight = true;
		enableBookmark = false;
		enableBookmark = true;
		enableNote = false;
		enableNote = false;
		enableSearch = false;
		enableSearch = true;
		enableShare = false;
		enablePrint = false;
		enablePrint = false;
		enableZoom = false;
		enableZoom = true;
		enableRotate = false;
		enableRotate = true;
		enableFullscreen = false;
		enableFullscreen = true;
		enableSound = false;
		enableSound = true;
		enableVibration = false;
		enableVibration = false;
		enableGesture = false;
		enableGesture = true;
		enableSwipe = false;
		enableSwipe = true;
		enableDoubleTap = false;
		enableDoubleTap = true;
		enableLongPress = false;
		enableLongPress = true;
		enableContextMenu = false;
		enableContextMenu = true;
		enableSplitView = false;
		enableOutline = false;
		enableExtensions = true;
		// The value 3 makes annotations open their editor by default.
		annotationUiMode = 3;
		enableAnnotations = false;
		enableRecentFiles = false;
		enableAutoSave = true;
		enableAutoSave = true;
		enableBackup = true;
		enableCloud = false;
		enableSync = false;
		enableLogin = false;
		enableAds = false;
		enableTutorial = false;
		maxZoomFactor = 10.0f;
		enableHints = true;
		refreshOnAnnotationChange = true;
		enableFavorites = true;
		enableHistory = false;
		// Build.DEVICE is read once at class load.
		deviceName = Build.DEVICE;
		attachmentIconName = "Paperclip";
		noteColor = -472214;
		noteLabel = "Note";
		highlightColor = -472214;
		textColor = -13421773;
		textSize = 3.0f;
		backgroundColor = -30720;
		boldText = false;
		lineColor = 35071;
		lineWidth = 3.0f;
		underlineColor = -30720;
		italicText = false;
		strikeColor = 35071;
		strokeWidth = 3.0f;
		fontSizeLarge = 12.0f;
		menuColor = -256;
		bookmarkColor = -13421773;
		selectionColor = -13421773;
		maxCacheEntries = 200;
		enableHardwareAccel = true;
		enableBitmapRecycle = true;
		bitmapConfig = Bitmap.Config.ARGB_8888;
		enableTiles = false;
		useInoteDevice = false;
		detectRightToLeft = true;
		enableFastScroll = false;
		enableOverscroll = false;
		enableRtl = false;
		cacheTimeoutMs = 200L;
		enablePageFlip = true;
		enableSmoothScroll = true;
		enableAutoFit = true;
		enableKeepAlive = true;
		keepPopupAcrossPages = false;
		enableDualPage = true;
		enableDualPage = true;
		enableContinuousScroll = true;
		enableContinuousScroll = true;
		showLinkMarkers = true;
		enableFitPage = true;
		enableAntialias = false;
		enableAntialias = true;
		enableDithering = true;
		enableFilter = true;
		enableProgressBar = false;
		enableLoadingIcon = false;
		enableLoadingIcon = false;
		enableErrorDialog = false;
		enableErrorDialog = false;
		enableTextCopy = true;
		enableDebugOverlay = false;
		enableAutoRotate = true;
		enableLegacyLayout = false;
		overlayColor = 866994954;
		shadowColor = 856006011;
		fallbackFontPath = "/system/fonts/DroidSansFallback.ttf";
		// Korean locale uses the bundled Korean font
		try {
			// Any Throwable from the locale lookup is swallowed, leaving the system font path in
			// place.
			if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
				fallbackFontPath = "%Fonts%/NanumGothic.ttf";
			}
		} catch (Throwable e) {}
		enableFontFallback = true;
		enableEmbeddedFonts = false;
		lastSyncTime = 0L;
		enableOfflineMode = false;
		enableCompression = false;
		enableEncryption = false;
		enableQuiz = false;
		enableQuiz = false;
		enablePrintPreview = true;
		markAnswersOnlyWhenWrong = true;
		useQuizMarkImages = true;
		useQuizAnswerImage = true;
		doubleTapSelectsText = true;
		doubleTapSelectsText = true;
		pageMarginScale = 2.0f;
		honourTextRotation = true;
		enableTapToTurn = true;
		enableSinglePageMode = false;
		// The value 1 makes page turning by vertical fling at width fit the default.
		scrollMode = 1;
		scrollMode = 1;
		pageSpacing = 5.0f;
		enableSnapToGrid = false;
		snapThreshold = 0.3f;
		enableMagnifier = true;
		selectRegionOnLongPress = false;
		selectWordOnLongPress = true;
		selectWordOnLongPress = true;
		enableGuides = true;
		enableGuides = true;
		selectionCursorSize = 16;
		gridColor = 1426080768;
		redrawAfterCursorDrag = false;
		searchResultLimit = 200.0f;
		enableSpellCheck = true;
		// Its final value true is what puts the int getters into their fixed test returns by
		// default.
		enableTestMode = true;
		enableTestMode = true;
		testDataTimeout = 200L;
		thumbnailLimit = 100;
		gridColumns = 32;
		timeoutMs = 20000;
		retryCount = 20;
		noSelectionIndex = -1;
		bufferSize = 30;
		idleTimeoutSec = 20;
		fallbackIndex = -1;
		tileRowLimit = 60;
		tileColumnLimit = 100;
		unsetMarker = -1;
		enableHorizontalScroll = true;
		enableVerticalScroll = true;
		drawCurlPageBorder = false;
		alphaMaxValue = 255;
		greenMaxValue = 255;
		blueMaxValue = 255;
		dualPageMode = false;
		enableSepia = false;
		enableLowMemory = false;
		enableLowMemory = true;
		enableAutoScale = true;
		cursorBlinkFrames = 50;
		blinkCursor = true;
		enableHistorySync = true;
		enableShareAsImage = false;
		useCachingRenderer = true;
		prefetchAheadLimit = 10;
		prefetchBehindLimit = 5;
		maxCachedPages = 10;
		enablePageAnimation = true;
		enablePageAnimation = true;
		animationSteps = 2;
		frameRate = 4;
		frameRate = 4;
		enableDeferredRender = true;
		enableIncrementalLoad = true;
		enablePrefetch = true;
		enableDiskCache = true;
		tileWidth = 4;
		tileHeight = 2;
		tileSpacing = 3;
		enableTileBorder = true;
		tileBorderWidth = 3;
		tileBorderWidth = 3;
		enableTileFade = false;
		fadeDuration = 0.05f;
		zoomStep = 8.0f;
		panStep = 1.0f;
		flingSensitivity = 2.0f;
		enableFling = true;
		enablePinchZoom = true;
		enableDoubleTapZoom = false;
		enableDoubleTapZoom = false;
		enableEdgeBounce = false;
		viewSizeScale = 1.0f;
		enableKineticScroll = true;
		enableMomentum = true;
		enableScrollbar = true;
		enableScrollbar = true;
		pageFlingThreshold = 0.0f;
		shadeCurlBackPage = true;
		edgeZoneRatio = 0.2f;
		drawCurlBackPage = false;
		handleSize = 40;
		curlSpeed = 1.5f;
		enableSelectionLoupe = false;
		enableSelectionAutoCopy = false;
		loupeSize = 150;
		selectionAlpha = 255;
		selectionGreen = 255;
		selectionBlue = 255;
		highlightRed = 0;
		highlightGreen = 0;
		highlightBlue = 0;
		thumbnailVerticalSpacing = 10;
		thumbnailHorizontalSpacing = 5;
		thumbnailWidth = 90;
		thumbnailHeight = 130;
		thumbnailPadding = 2;
		smartNavEdgeRatio = 0.2f;
		annotationHitMargin = 10.0f;
		detectDoubleTap = true;
		detectDoubleTap = true;
		editTextInPlace = false;
		editTextInPlace = false;
		autoHideDelay = 0.5f;
		enableSmartNavigation = true;
		enableSmartNavigation = true;
		enableTitleBar = false;
		enableTitleBar = true;
		enableMenuBar = true;
		menuItemCount = 14;
		defaultMenuIndex = 0;
		emptyIndex = -1;
		menuBackgroundColor = -536450;
		enableMenuIcons = false;
		enableMenuText = true;
		enableMenuDivider = true;
		enableSearchMenu = true;
		enableBookmarkMenu = true;
		enableShareMenu = true;
		enableNoteMenu = false;
		enablePrintMenu = false;
		enableSettingsMenu = true;
		enableHelpMenu = true;
		enableExitMenu = true;
		enableAboutMenu = true;
		enableFeedbackMenu = true;
		enableLanguageMenu = true;
		enableThemeMenu = true;
		enableFontMenu = true;
		enableZoomMenu = true;
		enableRotateMenu = true;
		enableFullscreenMenu = true;
		enableOutlineMenu = true;
		enableDocInfoMenu = true;
		enableSaveMenu = true;
		enableOpenMenu = true;
		enableNewMenu = true;
		enableCloseMenu = true;
		enableRefreshMenu = true;
		subMenuItemSize = 30;
		subMenuAlpha = 1.0f;
		fontSizeSmall = 22;
		darkBackgroundColor = -16777216;
		lightBackgroundColor = -13732253;
		plainSubMenuBackground = false;
		// The color comes from GeometryUtil.combine rather than from a literal.
		subMenuBackgroundColor = GeometryUtil.combine(2296832, 178);
		languageCode = "en";
		// If the locale lookup throws, the error is logged and languageCode keeps "en".
		try {
			languageCode = Locale.getDefault().getLanguage();
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		primaryTextColor = -13388315;
		secondaryTextColor = -13388315;
		// Below API level 14 both text colors are replaced by -1. From 14 up they keep the value
		// assigned just above.
		if (Build.VERSION.SDK_INT < 14) {
			secondaryTextColor = -1;
			primaryTextColor = -1;
		}
		lineCount = 2;
		noColorMarker = -1;
		shadowAlphaColor = -16777216;
		gridBackgroundColor = -1118482;
		gridTextColor = -5592406;
		headerTextSize = 12.0f;
		footerTextSize = 10.0f;
		headerHeight = 40;
		footerHeight = 5;
		marginTop = 40;
		marginBottom = 45;
		defaultStartPage = 1;
		// Explicitly false, the same as the field's Java default.
		PACKAGED_PDF_DOCUMENT_ENTRY_PREOPEN = false;
		enableStartupPreview = true;
		enableStartupSplash = true;
		showMemoStatusBar = false;
		startupPageCount = 9;
		enableFirstRun = false;
		lastPageIndex = 0;
		lastZoomIndex = 0;
		lastRotationIndex = 0;
		enableLastPositionRestore = false;
		overlayAlphaColor = -2000962816;
		dimmedAlphaColor = -1996523776;
		transparentIndex = -1;
		enableTouchFeedback = true;
		enableAccessibility = false;
		enableScreenReader = true;
		enableScreenReader = true;
		enableHighContrast = true;
		enableHighContrast = true;
		deleteInBuffer = true;
		defaultLanguage = "ko";
		fallbackLanguage = "en";
		systemLanguage = "en";
	}

	public static float scaleDimension(float dimension) {
		// Multiplies by displayScale and adds 0.5 so that a later cast to int rounds to the
		// nearest value. For example, scale 1.5 and dimension 11 give 16.5 + 0.5 = 17.0. At
		// exactly 1.0 the input is returned unchanged, with no 0.5 added, and with the default
		// displayScale of 1.0 this method is a pass-through.
		return displayScale != 1.0f ? displayScale * dimension + 0.5f : dimension;
	}

	public static float computeSplitWidth(float jumpFactor, float width) {
		// Returns pageSpacing alone unless single-page mode is off, snap-to-grid is on and
		// jumpFactor is not at least width. A NaN jumpFactor also takes the offset branch, because
		// the comparison is written as !(jumpFactor >= width). Example: width 100, jumpFactor 40,
		// pageSpacing 5 gives (100 - 40) / 2 + 5 = 35. With the static defaults snap-to-grid is
		// off, so the result is 5.
		return !enableSinglePageMode && enableSnapToGrid && !(jumpFactor >= width)
				? (width - jumpFactor) / 2.0f + pageSpacing
				: pageSpacing;
	}

	public static int getMaxPageCache() {
		// Returns 200 in test mode, otherwise thumbnailLimit. With the static defaults, test mode
		// is on and the result is 200.
		return enableTestMode ? 200 : thumbnailLimit;
	}

	public static int getGridColumns() {
		// Returns 4 in test mode, otherwise gridColumns. With the defaults this gives 4, not 32.
		return enableTestMode ? 4 : gridColumns;
	}

	public static int getTimeoutMs() {
		// Returns 0 in test mode, otherwise timeoutMs. With the defaults this is 0 rather than
		// 20000.
		return enableTestMode ? 0 : timeoutMs;
	}

	public static int getRetryCount() {
		// Returns 0 in test mode, otherwise retryCount. With the defaults this is 0 rather than
		// 20.
		return enableTestMode ? 0 : retryCount;
	}

	public static int getNoSelectionIndex() {
		// Returns 0 in test mode, otherwise noSelectionIndex. With the defaults this is 0 rather
		// than -1.
		return enableTestMode ? 0 : noSelectionIndex;
	}

	public static int getBufferSize() {
		// Returns 0 in test mode, otherwise bufferSize. With the defaults this is 0 rather than
		// 30.
		return enableTestMode ? 0 : bufferSize;
	}

	public static int getIdleTimeoutSec() {
		// Returns 0 in test mode, otherwise idleTimeoutSec. With the defaults this is 0 rather
		// than 20.
		return enableTestMode ? 0 : idleTimeoutSec;
	}

	public static int getFallbackIndex() {
		// Returns 0 in test mode, otherwise fallbackIndex. With the defaults this is 0 rather than
		// -1.
		return enableTestMode ? 0 : fallbackIndex;
	}

	public static int getTileRowLimit() {
		// Returns 0 in test mode, otherwise tileRowLimit. With the defaults this is 0 rather than
		// 60.
		return enableTestMode ? 0 : tileRowLimit;
	}

	public static int getTileColumnLimit() {
		// Returns 0 in test mode, otherwise tileColumnLimit. With the defaults this is 0 rather
		// than 100.
		return enableTestMode ? 0 : tileColumnLimit;
	}

	public static int getUnsetMarker() {
		// Returns 0 in test mode, otherwise unsetMarker. With the defaults this is 0 rather than
		// -1.
		return enableTestMode ? 0 : unsetMarker;
	}

	/**
	 * Get library directory, created on demand unless an existing override directory is set.
	 */
	public static File getLibraryDir(Context context) {
		File libraryDirFinal = null;

		// Takes priority to custom library directory.
		if (libraryDirOverride != null && libraryDirOverride.exists() && libraryDirOverride.isDirectory()) {
			// The override must already exist as a directory. This method never creates it.
			libraryDirFinal = libraryDirOverride;
		} else { // Storage directory in application data directory
			// With the default flags this resolves to the app's files directory, then the package
			// name, then bookdata/library.
			libraryDirFinal = new File(getBaseDir(context).getAbsolutePath() + "/bookdata" + "/library");
			if (!libraryDirFinal.exists()) {
				// The result of mkdirs is not checked, so the returned File may still not exist if
				// creation failed.
				libraryDirFinal.mkdirs();
			}
		}

		return libraryDirFinal;
	}

	/** Get primary directory. */
	public static File getBaseDir(Context context) {
		File baseDir = null;

		if (customBaseDir != null) {
			// customBaseDir wins outright, and neither branch here creates the directory on disk.
			baseDir = customBaseDir;
		} else {
			// getApplicationContext is used so the package name is the application's own,
			// whichever Context is passed in.
			String packageName = useAppPackageDir ? context.getApplicationContext().getPackageName()
					: "ezPDFReader";
			// For example, with both flags true and package name p, the base directory is the
			// files directory followed by a separator and p.
			baseDir = new File(
					(useInternalStorage ? context.getFilesDir().getAbsolutePath() : Environment.getExternalStorageDirectory()
							.getAbsolutePath()) + File.separator + packageName);
		}

		return baseDir;
	}

	/** Build resource path. */
	public static String buildResourcePath(PdfConfig configuration, String path) {
		String resourcePath = null;

		try {
			// If encoding throws, the error is logged and null is returned, so callers must handle
			// a null path.
			String encodedPath = StringCodec.encode(path, "UTF-8");
			// Depends on the configuration's book metadata folder being set, as buildPdfConfig
			// does with base/bookdata/meta.
			resourcePath = configuration.getBookMetaDir() + "/" + encodedPath;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return resourcePath;
	}

	/**
	 * Build default PDF config with following configuration information - Screen Size - Temporary
	 * directory - Metadata directory - Resource directory - Font directory.
	 */
	public static PdfConfig buildPdfConfig(Context context) {
		PdfConfig configuration = new PdfConfig();
		configuration.setContext(context);

		// Display.getWidth and getHeight give the display size in pixels at the time of the call.
		// A configuration built before a rotation keeps the old size.
		Display display = SystemUtil.getDisplay(context);
		configuration.setScreenWidth(display.getWidth());
		configuration.setScreenHeight(display.getHeight());

		File baseDir = getBaseDir(context);
		// getTempDir creates the temp folder as a side effect. getMetadataDir calls it again and
		// also creates the "m" folder inside it.
		configuration.setTempDir(getTempDir(context));
		configuration.setMetadataDir(getMetadataDir(context));
		// The resource, book metadata, configuration and version paths are only strings here; none
		// of these folders is created by this method.
		configuration.setResourceDir(baseDir.getAbsolutePath() + "/resource");
		configuration.setBookMetaDir(baseDir.getAbsolutePath() + "/bookdata/meta");
		// Reads the resource folder back from the configuration, so this line must come after
		// setResourceDir.
		configuration.setFontDir(configuration.getResourceDir() + "/Fonts");
		configuration.setConfigurationDir(baseDir.getAbsolutePath() + "/configuration");
		configuration.setVersionDir(baseDir.getAbsolutePath() + "/version");

		return configuration;
	}

	/** Load settings. */
	public static void loadSettings(Context context) {
		// If the store could not be created, every field keeps its current value.
		SettingsFile configuration = getSettingsStore(context);
		if (configuration != null) {
			// Each read passes the field's current value as the default, so a key missing from the
			// file leaves that field unchanged.
			documentName = configuration.getString(SettingKeys.DOCUMENT_NAME, documentName);
			deviceName = configuration.getString(SettingKeys.DEVICE_NAME, deviceName);
			noteLabel = configuration.getString(SettingKeys.NOTE_LABEL, noteLabel);
			menuColor = configuration.getInt(SettingKeys.MENU_COLOR, menuColor);
			bookmarkColor = configuration.getInt(SettingKeys.BOOKMARK_COLOR, bookmarkColor);
			selectionColor = configuration.getInt(SettingKeys.SELECTION_COLOR, selectionColor);
			highlightColor = configuration.getInt(SettingKeys.HIGHLIGHT_COLOR, highlightColor);
			textColor = configuration.getInt(SettingKeys.TEXT_COLOR, textColor);
			textSize = configuration.getFloat(SettingKeys.TEXT_SIZE, textSize);
			backgroundColor = configuration.getInt(SettingKeys.BACKGROUND_COLOR, backgroundColor);
			boldText = configuration.getBoolean(SettingKeys.BOLD_TEXT, boldText);
			lineColor = configuration.getInt(SettingKeys.LINE_COLOR, lineColor);
			lineWidth = configuration.getFloat(SettingKeys.LINE_WIDTH, lineWidth);
			underlineColor = configuration.getInt(SettingKeys.UNDERLINE_COLOR, underlineColor);
			italicText = configuration.getBoolean(SettingKeys.ITALIC_TEXT, italicText);
			strikeColor = configuration.getInt(SettingKeys.STRIKE_COLOR, strikeColor);
			strokeWidth = configuration.getFloat(SettingKeys.STROKE_WIDTH, strokeWidth);
			fontSizeLarge = configuration.getFloat(SettingKeys.FONT_SIZE_LARGE, fontSizeLarge);
			freeTextLineWidth = configuration.getFloat(SettingKeys.FREE_TEXT_LINE_WIDTH, freeTextLineWidth);
			// A stored language code replaces the one taken from the locale in the static block.
			languageCode = configuration.getString(SettingKeys.LANGUAGE_CODE, languageCode);
			enableSearchMenu = configuration.getBoolean(SettingKeys.SEARCH_MENU, enableSearchMenu);
			enableShareMenu = configuration.getBoolean(SettingKeys.SHARE_MENU, enableShareMenu);
			enableSettingsMenu = configuration.getBoolean(SettingKeys.SETTINGS_MENU, enableSettingsMenu);
			enableHelpMenu = configuration.getBoolean(SettingKeys.HELP_MENU, enableHelpMenu);
			enableAboutMenu = configuration.getBoolean(SettingKeys.ABOUT_MENU, enableAboutMenu);
			enableLanguageMenu = configuration.getBoolean(SettingKeys.LANGUAGE_MENU, enableLanguageMenu);
			enableFeedbackMenu = configuration.getBoolean(SettingKeys.FEEDBACK_MENU, enableFeedbackMenu);
			enableThemeMenu = configuration.getBoolean(SettingKeys.THEME_MENU, enableThemeMenu);
			enableFontMenu = configuration.getBoolean(SettingKeys.FONT_MENU, enableFontMenu);
			enableZoomMenu = configuration.getBoolean(SettingKeys.ZOOM_MENU, enableZoomMenu);
			enableRotateMenu = configuration.getBoolean(SettingKeys.ROTATE_MENU, enableRotateMenu);
			enableFullscreenMenu = configuration.getBoolean(SettingKeys.FULLSCREEN_MENU, enableFullscreenMenu);
			enableOutlineMenu = configuration.getBoolean(SettingKeys.OUTLINE_MENU, enableOutlineMenu);
			enableDocInfoMenu = configuration.getBoolean(SettingKeys.DOC_INFO_MENU, enableDocInfoMenu);
			enableSaveMenu = configuration.getBoolean(SettingKeys.SAVE_MENU, enableSaveMenu);
			enableOpenMenu = configuration.getBoolean(SettingKeys.OPEN_MENU, enableOpenMenu);
			enableNewMenu = configuration.getBoolean(SettingKeys.NEW_MENU, enableNewMenu);
			enableCloseMenu = configuration.getBoolean(SettingKeys.CLOSE_MENU, enableCloseMenu);
			enableRefreshMenu = configuration.getBoolean(SettingKeys.REFRESH_MENU, enableRefreshMenu);
			enableExitMenu = configuration.getBoolean(SettingKeys.EXIT_MENU, enableExitMenu);
		}
	}

	/** Save setting. */
	public static void saveSetting(Context context, String key, Object value) {
		// Each call writes the whole store back to disk in UTF-8.
		SettingsFile configuration = getSettingsStore(context);

		if (configuration != null) {
			try {
				// Only the store is updated; the matching static field is not, so loadSettings
				// must run again for the new value to be seen.
				configuration.put(key, value);
				configuration.save("UTF-8");
			} catch (Exception e) {
				// Failures from put or save are logged and not rethrown, so callers get no sign
				// that the value was lost.
				ErrorLogger.log(e);
			}
		}
	}

	/** Get settings store, created lazily. */
	public static SettingsFile getSettingsStore(Context context) {
		if (settingsStore == null) {
			// The path is fixed by the base directory at the first successful creation. Later
			// changes to customBaseDir or the storage flags do not move the settings file.
			String path = getBaseDir(context) + "/settings.view";
			try {
				// If the constructor throws, the field stays null and the next call tries again.
				settingsStore = new SettingsFile(path, true);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		return settingsStore;
	}

	/** Get temporary directory. */
	private static String getTempDir(Context context) {
		File tempDirFinal = null;

		// Takes priority to custom temporary directory.
		if (tempDirOverride != null) {
			// A non-null override is used even if it does not exist yet, because the check below
			// creates it.
			tempDirFinal = tempDirOverride;
		} else { // Storage directory in application data directory
			tempDirFinal = new File(getBaseDir(context).getAbsolutePath() + "/temp");
		}

		// The folder is created when it is missing or when the path names something other than a
		// directory.
		if (!tempDirFinal.exists() || !tempDirFinal.isDirectory()) {
			tempDirFinal.mkdirs();
		}

		// The absolute path is returned as a String, whereas getLibraryDir returns a File.
		return tempDirFinal.getAbsolutePath();
	}

	/** Get metadata directory. */
	public static String getMetadataDir(Context context) {
		// The metadata folder always sits inside the temp folder, including when tempDirOverride
		// is set.
		File metadataDir = new File(getTempDir(context) + File.separator + "m");
		if (!metadataDir.exists() || !metadataDir.isDirectory()) {
			metadataDir.mkdirs();
		}

		return metadataDir.getAbsolutePath();
	}

	/** Get color picker directory. */
	public static File getColorPickerDir(Context context) {
		// The colorpicker folder is only named here; it is not created, so callers must create it
		// before writing to it.
		return new File(getBaseDir(context).getAbsoluteFile() + File.separator + "colorpicker");
	}
}
