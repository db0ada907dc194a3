/*
 * Handles a choice in the share dialog for the open document. Choice 0 first saves the document
 * and keeps the prepared send intent, so onSuccess, reached through SaveListener, can open the
 * chooser. Any other choice renders the current page to a PNG in the cache directory and opens the
 * chooser at once. shareMethods gives the chooser title for each choice index.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.ErrorLogger;
import udk.android.util.SaveListener;
import udk.android.widget.ToastHelper;

/** 공유: 0 은 저장한 PDF 를, 1 은 현재 페이지의 이미지를 ACTION_SEND 로 보낸다 */
class ScrapbookShareListener implements DialogInterface.OnClickListener, SaveListener {
	final Activity activity;
	private final String[] shareMethods;
	private final Context context;
	private final PDFView pdfView;
	/**
	 * Set only for choice 0 and read only in onSuccess, so onSuccess relies on an earlier onClick
	 * with which equal to 0.
	 */
	private Intent pdfSend;

	ScrapbookShareListener(Activity activity, String[] shareMethods, Context context, PDFView pdfView) {
		this.activity = activity;
		this.shareMethods = shareMethods;
		this.context = context;
		this.pdfView = pdfView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File pdf = new File(pdfView.getDocument().getFilePath());
		Intent send = new Intent(Intent.ACTION_SEND);
		if (which == 0) {
			// 저장이 끝난 뒤에 보낸다
			pdfSend = send.setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
			pdfView.saveAs(null, this);
			return;
		} else {
			// The name joins the PDF name and page number, e.g. book.pdf.3.png for page 3, so
			// sharing the same page again overwrites that cache file.
			File image = new File(context.getCacheDir(), pdf.getName() + "." + pdfView.getCurrentPage() + ".png");
			Bitmap bitmap = pdfView.getDocument().renderPage(pdfView.getCurrentPage(), 2f);
			try (FileOutputStream out = new FileOutputStream(image)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				ErrorLogger.log(e);
				// If writing the PNG fails, no chooser is shown.
				return;
			}
			send.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		}
		activity.startActivity(Intent.createChooser(send, shareMethods[which]));
	}

	@Override
	public void onSuccess() {
		activity.startActivity(Intent.createChooser(pdfSend, shareMethods[0]));
	}

	@Override
	public void onFailure() {
		ToastHelper.show(context, RequestCodes.saveFailedMessage);
	}
}
