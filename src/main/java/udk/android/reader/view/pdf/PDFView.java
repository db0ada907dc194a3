package udk.android.reader.view.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.spen.hover.DefaultHoverController;

import udk.android.license.LicenseChecker;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;
import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;

/** PDF 뷰어 */
public class PDFView extends FrameLayout {
	/** 보기 방식 */
	public enum ViewMode {
		PDF, THUMBNAIL
	}

	private final AnnotationToolbar annotationToolbar = new AnnotationToolbar();
	private ViewMode viewMode = ViewMode.PDF;

	public PDFView(Context context) {
		this(context, null);
	}

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultHoverController.attach(this);
	}

	/** 이 설치에 대해 라이선스가 아직 확인되지 않았으면 true */
	public static boolean needsLicenseCheck(Context context) {
		return !LicenseChecker.getInstance().isVerified(context);
	}

	public AnnotationToolbar getAnnotationToolbar() {
		return annotationToolbar;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public void startScrapDrawing(DrawingType type, Runnable onDrawn) {
	}

	public void startReadAloud(String title, String startMessage, String changeLabel, String okLabel, String noDataMessage,
			String ignoreLabel, String searchLabel, String noPageTextMessage, String noColumnTextMessage) {
	}
}
