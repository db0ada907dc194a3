/*
 * Reuses the scrapbook share behavior unchanged, passing the activity both as the activity and as
 * the context.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;

import udk.android.reader.view.pdf.PDFView;

/** 스크랩 공유: 스크랩북과 같이 PDF 나 이미지로 */
final class ScrapViewShareListener extends ScrapbookShareListener {

	ScrapViewShareListener(Activity activity, String[] shareMethods, PDFView pdfView) {
		super(activity, shareMethods, activity, pdfView);
	}
}
