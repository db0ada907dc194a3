/*
 * Maps the index of the clicked row in a list dialog to the size string at that index and hands it
 * to the result listener.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

import udk.android.util.SingleResultListener;

/** 크기 목록에서 고른 크기를 알린다. */
final class SizePickListener implements DialogInterface.OnClickListener {

	final String[] sizes;
	final SingleResultListener<String> listener;

	SizePickListener(String[] sizes, SingleResultListener<String> listener) {
		this.sizes = sizes;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into sizes, so the dialog's rows must be built from this
		// same array in the same order.
		listener.onResult(sizes[which]);
	}
}
