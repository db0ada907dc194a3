/*
 * Opens a tapped remote PDF in ScrapWorkActivity. It passes the file as a data URI with the PDF
 * MIME type and forwards the user extra that the hosting activity was started with.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;

final class RemotePdfChildClickListener implements ExpandableListView.OnChildClickListener {

	/** 프래그먼트 */
	final RemotePDFListFragment fragment;

	/** 컨텍스트 */
	private final Context context;

	RemotePdfChildClickListener(final RemotePDFListFragment fragment, final Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		final File file = this.fragment.adapter.getFile(groupPosition, childPosition);

		Intent intent = new Intent(this.context, ScrapWorkActivity.class);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// The user extra is copied as-is from the host activity's intent, so it is null in the new
		// intent if the host's intent had none.
		intent.putExtra("exkey.user", this.fragment.getActivity().getIntent().getSerializableExtra("exkey.user"));
		this.fragment.startActivity(intent);

		return true;
	}
}
