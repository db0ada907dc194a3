/*
 * Hosts a PDF view in which the user draws scrap regions, opened through launch with a file URI
 * typed as PDF. Both scrap menu items first finish any annotation edit and switch to PDF view
 * mode. They then start drawing, right-angled or free, with a hint callback, and show a toast
 * asking the user to draw. The other items start read-aloud, flip between PDF and thumbnail modes,
 * or toggle the annotation toolbar, and unknown items fall through to the superclass.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;
import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;
import udk.android.widget.ToastHelper;

/**
 * 스크랩 작업용
 */
public class ScrapWorkActivity extends AppActivity {

	/**
	 * 인텐트를 실행한다
	 *
	 * @param context Context
	 * @param file PDF File
	 */
	public static void launch(Context context, File file) {

		// Targets this activity explicitly and sets the file URI together with the PDF MIME type;
		// setDataAndType is needed because calling setData and setType separately makes each clear
		// the other.
		Intent intent = new Intent(context, ScrapWorkActivity.class);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrap_work);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scrap_work, menu);
		
		MenuItem item = menu.findItem(R.id.액션_읽어주기);
		if (item != null) {
			item.setVisible(AppConfig.READ_ALOUD_ENABLED);
		}

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.액션_스크랩:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}

			// Ensures the view is in PDF mode before drawing starts; the switch is skipped when it
			// already is.
			if (pdfView.getViewMode() != PDFView.ViewMode.PDF) {
				pdfView.setViewMode(PDFView.ViewMode.PDF);
			}
			pdfView.startScrapDrawing(DrawingType.RightAngled, new ScrapWorkDragHintCallback(this, this));
			ToastHelper.show(this, getString(R.string.화면에그리세요));
			ret = true;
			break;
		case R.id.액션_스크랩_자유:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}

			if (pdfView.getViewMode() != PDFView.ViewMode.PDF) {
				pdfView.setViewMode(PDFView.ViewMode.PDF);
			}
			// Same steps as the RightAngled case, but with Free drawing and its own
			// callback.
			pdfView.startScrapDrawing(DrawingType.Free, new ScrapWorkFreeDragHintCallback(this, this));
			ToastHelper.show(this, getString(R.string.화면에그리세요));
			ret = true;
			break;
		case R.id.액션_읽어주기:
			// Passes nine localized strings for read-aloud's notices and prompts, in the order
			// startReadAloud takes them.
			pdfView.startReadAloud(getString(R.string.알림), getString(R.string.다음언어로낭독을시작합니다),
					getString(R.string.언어변경), getString(R.string.확인), getString(R.string.낭독에사용할수있는언어데이터가없습니다),
					getString(R.string.무시), getString(R.string.데이터검색), getString(R.string.텍스트가존재하지않는페이지입니다),
					getString(R.string.텍스트가존재하지않는컬럼입니다));
			ret = true;
			break;
		case R.id.액션_보기전환:
			// 보기 전환
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}

			// PDF View
			if (pdfView.getViewMode() != PDFView.ViewMode.PDF) {
				pdfView.setViewMode(PDFView.ViewMode.PDF);
			} else {
				pdfView.setViewMode(PDFView.ViewMode.THUMBNAIL);
			}
			ret = true;
			break;
		case R.id.액션_주석툴바:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}
			AnnotationToolbar toolbar = pdfView.getAnnotationToolbar();
			if (toolbar.isShowing()) {
				toolbar.hide();
			} else {
				toolbar.show();
			}
			ret = true;
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
		return ret;
	}
}
