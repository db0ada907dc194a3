/*
 * Hosts a scrapbook's PDF view, optionally beside a scrap list, and runs page and view commands
 * from the options menu. The intent extra exkey.scraplist.enable, false by default, decides
 * whether the list panel starts visible and whether the layout-switch item is shown. Most commands
 * first finish any annotation edit. Adding and deleting pages run as tasks behind a progress
 * display, followed by a toast task. Page limits are checked before any work: adding stops at the
 * configured maximum, and deleting keeps at least one page.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;
import udk.android.widget.ToastHelper;

/**
 * 스크랩 작업용
 */
public class ScrapbookWorkActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrapbook_work);

		// scrap list layout show/hide
		findViewById(R.id.ll_scrap_list).setVisibility(getIntent().getBooleanExtra("exkey.scraplist.enable", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scrapbook_work, menu);

		MenuItem item = menu.findItem(R.id.액션_읽어주기);
		if (item != null) {
			item.setVisible(AppConfig.READ_ALOUD_ENABLED);
		}

		// 레이아웃 전환
		item = menu.findItem(R.id.액션_레이아웃전환);
		boolean scrapListEnabled = getIntent().getBooleanExtra("exkey.scraplist.enable", false);
		// findItem is used without a null check here, so the scrapbook_work menu must contain the
		// layout-switch item.
		item.setVisible(scrapListEnabled);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// A fresh holder starting at false is made for each selection; the page add and delete
		// cases pass this same instance to both their work task and their follow-up task.
		BooleanHolder<Boolean> cancelled = new BooleanHolder<>(Boolean.valueOf(false));
		PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.액션_레이아웃전환:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}

			View scrapListLayout = findViewById(R.id.ll_scrap_list);
			// Flips the panel: VISIBLE becomes GONE, and anything else, including INVISIBLE,
			// becomes VISIBLE.
			boolean visible = scrapListLayout.getVisibility() == View.VISIBLE;
			scrapListLayout.setVisibility(visible ? View.GONE : View.VISIBLE);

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
		case R.id.액션_읽어주기:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}
			pdfView.startReadAloud(getString(R.string.알림), getString(R.string.다음언어로낭독을시작합니다),
					getString(R.string.언어변경), getString(R.string.확인), getString(R.string.낭독에사용할수있는언어데이터가없습니다),
					getString(R.string.무시), getString(R.string.데이터검색), getString(R.string.텍스트가존재하지않는페이지입니다),
					getString(R.string.텍스트가존재하지않는컬럼입니다));
			ret = true;
			break;
		case R.id.액션_페이지추가:
			// With a limit of N, a book with N pages gets the toast and no insert, while a book
			// with N-1 pages can still take one more.
			if (pdfView.getPageCount() >= AppConfig.MAX_PAGES_PER_SCRAPBOOK) {
				ToastHelper.show(this, getString(R.string.스크랩북당페이지수는x로제한됩니다, AppConfig.MAX_PAGES_PER_SCRAPBOOK));
				ret = true;
				break;
			}

			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}
			AsyncUtil.runWithProgress(this, RequestCodes.EDIT_PAGES, new PageInsertTask(this, cancelled, pdfView), new PageAddedToastTask(this, cancelled, this));
			ret = true;
			break;
		case R.id.액션_페이지삭제:
			// Deletion needs at least two pages: a one-page book shows the toast, and a two-page
			// book allows one delete.
			if (pdfView.getPageCount() < 2) {
				ToastHelper.show(this, getString(R.string.마지막페이지는삭제할수없습니다));
				ret = true;
				break;
			}

			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}

			// The delete tasks share the same holder as their flag.
			AsyncUtil.runWithProgress(this, RequestCodes.EDIT_PAGES, new PageDeleteTask(this, cancelled, pdfView), new PageDeletedToastTask(this, cancelled, this));
			ret = true;
			break;
		case R.id.액션_공유:
			String[] shareMethods = new String[] {getString(R.string.PDF로공유), getString(R.string.이미지로공유)};
			new AlertDialog.Builder(this)
					.setTitle(R.string.액션_공유)
					.setItems(shareMethods, new ScrapbookShareListener(this, shareMethods, this, pdfView))
					.show();

			ret = true;
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
		return ret;
	}
}
