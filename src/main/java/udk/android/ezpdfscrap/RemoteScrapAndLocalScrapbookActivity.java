/*
 * Shows a remote user's scraps alongside the local scrapbooks. This activity only builds the
 * action bar title from the MultiplayUser in the "exkey.user" extra: the nickname with "'s", then
 * "Beans" in white followed by "and My Cups" in grey.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;

/**
 * 원격 스크랩과 로컬 스크랩북을 동시에 보여주는 Activity
 * 
 * 
 */
public class RemoteScrapAndLocalScrapbookActivity extends AppActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_remote_scrap_and_local_scrapbook);
		
		// The user object has to be in the intent, because its nickname is read directly below.
		MultiplayUser user = (MultiplayUser) getIntent().getSerializableExtra("exkey.user");
		
		// ActionBar 제목 구성
		View actionBarView = View.inflate(this, R.layout.view_remote_info, null);
		((TextView) actionBarView.findViewById(R.id.tv_user)).setText(Html.fromHtml("<font color='#ffffff'>" + user.getNickname() + "'s</font>"));
		((TextView) actionBarView.findViewById(R.id.tv_location)).setText(Html.fromHtml("<font color='#ffffff'>Beans</font> <font color='#aaaaaa'>and My Cups</font>"));
		
		// The two-part title view becomes the action bar's custom view.
		getActionBar().setCustomView(actionBarView);
	}
	
}
