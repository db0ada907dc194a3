/*
 * A SingleResultListener that writes each size it receives into the held TextView, replacing any
 * earlier text.
 */
package udk.android.reader.view.pdf;

import android.widget.TextView;

import udk.android.util.SingleResultListener;

/** 고른 크기를 속성 편집기의 칸에 적는다. */
final class SizeTextListener implements SingleResultListener<String> {

	final TextView view;

	SizeTextListener(TextView view) {
		this.view = view;
	}

	@Override
	public final void onResult(String size) {
		view.setText(size);
	}
}
