/*
 * Opens the tapped peer scrapbook's PDF in SimplePDFViewActivity. It builds a file URI from the
 * scrapbook's PDF path with the PDF MIME type and passes the target user as an extra.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;

final class RemoteScrapbookItemClickListener implements AdapterView.OnItemClickListener {

	/** 프래그먼트 */
	final RemoteScrapbookListFragment fragment;

	/** 컨텍스트 */
	private final Context context;

	/** 대상 사용자 */
	private final MultiplayUser user;

	RemoteScrapbookItemClickListener(final RemoteScrapbookListFragment fragment
			, final Context context
			, final MultiplayUser user) {
		this.fragment = fragment;
		this.context = context;
		this.user = user;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The path is wrapped with Uri.fromFile, so it is read as a file path on this device.
		String pdfPath = this.fragment.scrapbookAdapter.getScrapbook(position).getPdfPath();
		Intent intent = new Intent(this.context, SimplePDFViewActivity.class);
		intent.setDataAndType(Uri.fromFile(new File(pdfPath)), "application/pdf");
		intent.putExtra("exkey.user", this.user);
		this.fragment.startActivity(intent);
	}
}
