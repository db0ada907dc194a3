/*
 * Hosts a web page fragment whose save-as item prints the page into a new PDF in the app's PDF
 * directory, passing the path on to a follow-up task.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

import udk.android.cup.ge.R;

/**
 * 웹 페이지 보기 엑티비티
 */
public class WebActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.액션_다른이름으로저장:
			WebFragment webFragment =(WebFragment)getSupportFragmentManager().findFragmentById(R.id.fg_web);
			StringBuilder sb = new StringBuilder();
			// Names the file webpage.<current millis>.pdf under the app's PDF directory, so
			// successive saves get distinct names.
			sb.append(App.get(this).getPdfDirectory().getAbsolutePath()).append(File.separator)
					.append("webpage.").append(System.currentTimeMillis()).append(".pdf");
			String pdfPath = sb.toString();

			webFragment.printPdf(pdfPath, new ScrapWorkTask(this, this, pdfPath));
			ret = true;
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
		return ret;
	}
}
