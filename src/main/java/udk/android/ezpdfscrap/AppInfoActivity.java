/*
 * Shows program information from the single layout activity_app_info, with no other logic.
 */
package udk.android.ezpdfscrap;

import android.os.Bundle;

import udk.android.cup.ge.R;

/**
 * 프로그램 정보를 표시하는 Activity
 * 
 * 
 */
public class AppInfoActivity extends AppActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
	}
	
}
