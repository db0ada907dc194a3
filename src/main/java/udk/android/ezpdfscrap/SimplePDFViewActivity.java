/*
 * Hosts a plain PDF viewer and handles its menu: read-aloud, switching between PDF and thumbnail
 * modes, and save-as. Save-as is shown only when the launching intent carries an exkey.user extra,
 * and read-aloud only when the config flag enables it. Save-as finishes any annotation edit, then
 * saves into the external storage root, with a listener handling the result.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.view.pdf.PDFView;

/**
 * PDF파일 열시용
 */
public class SimplePDFViewActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_pdf_view);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.simple_pdfview, menu);

		MenuItem item = menu.findItem(R.id.액션_읽어주기);
		if (item != null) {
			item.setVisible(AppConfig.READ_ALOUD_ENABLED);
		}

		// 멀티플레이 사용자가 전달된 경우에만 다른 이름으로 저장 메뉴를 표시
		item = menu.findItem(R.id.액션_다른이름으로저장);
		// getSerializableExtra returns null when the extra is absent, which hides the item; with
		// no null check on findItem, simple_pdfview must contain this item.
		item.setVisible(getIntent().getSerializableExtra("exkey.user") != null);

		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.액션_읽어주기:
			pdfView.startReadAloud(getString(R.string.알림), getString(R.string.다음언어로낭독을시작합니다),
					getString(R.string.언어변경), getString(R.string.확인), getString(R.string.낭독에사용할수있는언어데이터가없습니다),
					getString(R.string.무시), getString(R.string.데이터검색), getString(R.string.텍스트가존재하지않는페이지입니다),
					getString(R.string.텍스트가존재하지않는컬럼입니다));
			ret = true;
			break;
		case R.id.액션_보기전환:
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
		case R.id.액션_다른이름으로저장:
			if (pdfView.getAnnotationToolbar().isEditing()) {
				pdfView.getAnnotationToolbar().finishEditing();
			}
			pdfView.saveAs(Environment.getExternalStorageDirectory(), new SimplePdfSaveListener(this));
			ret = true;
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
		return ret;
	}
}
