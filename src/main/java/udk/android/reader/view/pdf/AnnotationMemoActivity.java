/*
 * Activity that shows the memo view of one annotation. It finds the annotation from intent extras
 * and finishes itself when no annotation matches.
 */
package udk.android.reader.view.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import udk.android.reader.ReaderAppContext;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;

public class AnnotationMemoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing refNo or page extras default to Integer.MIN_VALUE, and the lookup below gets
		// that value unchanged.
		int refNo = getIntent().getIntExtra("refNo", Integer.MIN_VALUE);
		int pageIndex = getIntent().getIntExtra("page", Integer.MIN_VALUE);
		PDF pdf = ReaderAppContext.getInstance().getPdf(getIntent().getStringExtra("pdfUid"));
		Annotation annotation = pdf.getAnnotationManager().findAnnotation(pageIndex, refNo);
		
		// With no matching annotation the activity finishes before setContentView, so nothing is
		// shown.
		if (annotation == null) {
			finish();
			return;
		}
		AnnotationMemoView view = new AnnotationMemoView(this, pdf, annotation, true, true);
		// The memo view's completion goes to a listener built around this activity.
		view.setOnDone(new FinishOnDoneListener(this));
		setContentView(view);
		
		if (getIntent().getBooleanExtra("startWithReply", false))
			view.startReply();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// This runs on every resume, so a change to showMemoStatusBar takes effect the next time
		// the activity comes forward.
		if (! LibConfiguration.showMemoStatusBar)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
}
