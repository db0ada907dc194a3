/*
 * Action listener bound to one Android context and one document: a URI opens in whatever app
 * handles ACTION_VIEW, and a go-to turns the document to the destination page. Every other action
 * type has an empty handler.
 */
package udk.android.reader.pdf.annotation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.action.Action;
import udk.android.reader.pdf.action.ActionListener;
import udk.android.util.ErrorLogger;

/**
 * AnnotationManager.performAction 이 쓰는 동작 실행: URI 는 화면 밖으로 열고, 페이지 이동은 문서를 넘긴다. 그 밖의 동작은
 * 이 화면에서 하지 않는다.
 */
final class ContextActionListener implements ActionListener {

	final Context context;
	final PDF pdf;

	ContextActionListener(Context context, PDF pdf) {
		this.context = context;
		this.pdf = pdf;
	}

	@Override
	public void onUri(Action action) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getDestURI())));
		} catch (ActivityNotFoundException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onGoTo(Action action) {
		// The page goes straight from the action to the document, with no range check here.
		pdf.gotoPage(action.getDestPage());
	}

	@Override
	public void onLaunch(Action action) {
	}

	@Override
	public void onGoToRemote(Action action) {
	}

	@Override
	public void onNamed(Action action) {
	}

	@Override
	public void onSubmitForm(Action action) {
	}

	@Override
	public void onCommand(Action action, String command) {
	}
}
