/*
 * Hosts a PDF view that shows a saved scrap and handles its options menu. Sharing opens a dialog
 * that offers PDF or image sharing, and a listener acts on the choice. Read-aloud is hidden unless
 * the config flag enables it, the annotation toolbar can be toggled, and other items go to the
 * superclass.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.actions.AnnotationToolbar;

/**
 * 파일에서 스크랩 표시용
 */
public class ScrapViewActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrap_view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scrap_view, menu);

		// findItem may return null, so the flag is applied only when the inflated menu contains
		// the read-aloud item.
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
		case R.id.액션_공유:
			String[] shareMethods = new String[] {getString(R.string.PDF로공유), getString(R.string.이미지로공유)};
			new AlertDialog.Builder(this)
					.setTitle(R.string.액션_공유)
					.setItems(shareMethods, new ScrapViewShareListener(this, shareMethods, pdfView))
					.show();

			ret = true;
			break;
		case R.id.액션_읽어주기:
			pdfView.startReadAloud(getString(R.string.알림), getString(R.string.다음언어로낭독을시작합니다),
					getString(R.string.언어변경), getString(R.string.확인), getString(R.string.낭독에사용할수있는언어데이터가없습니다),
					getString(R.string.무시), getString(R.string.데이터검색), getString(R.string.텍스트가존재하지않는페이지입니다),
					getString(R.string.텍스트가존재하지않는컬럼입니다));
			ret = true;
			break;
		case R.id.액션_주석툴바:
			// An edit in progress is finished before the toolbar is toggled, so hiding the toolbar
			// does not leave an edit open.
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
