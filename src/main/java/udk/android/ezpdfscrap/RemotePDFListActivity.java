/*
 * Shows another multiplayer user's PDF list. This activity only builds the action bar title from
 * the MultiplayUser passed in the "exkey.user" extra, for example a nickname N gives "N's" over
 * "PDF", both in white through Html.fromHtml.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;

/**
 * 원격 PDF 목록 Activity
 * 
 * 
 */
public class RemotePDFListActivity extends AppActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_pdf_list);
		
		// 파라미터에서 데이터 조회
		MultiplayUser user = (MultiplayUser) getIntent().getSerializableExtra("exkey.user");
		
		// ActionBar 제목 구성
		View actionBarView = View.inflate(this, R.layout.view_remote_info, null);
		((TextView) actionBarView.findViewById(R.id.tv_user)).setText(Html.fromHtml("<font color='#ffffff'>" + user.getNickname() + "'s</font>"));
		((TextView) actionBarView.findViewById(R.id.tv_location)).setText(Html.fromHtml("<font color='#ffffff'>PDF</font>"));
		
		// The inflated title view replaces the action bar's custom view.
		getActionBar().setCustomView(actionBarView);
	}
	
}
