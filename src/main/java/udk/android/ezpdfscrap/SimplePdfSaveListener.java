/*
 * Reports the result of a save-as with a short toast on the given activity: one string resource
 * for success, another for failure.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.widget.Toast;

import udk.android.cup.ge.R;
import udk.android.util.SaveListener;

/**
 * 다른 이름으로 저장 결과 알림
 */
final class SimplePdfSaveListener implements SaveListener {
	/** 액티비티 */
	final Activity activity;

	SimplePdfSaveListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		Toast.makeText(activity, R.string.저장했습니다, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFailure() {
		Toast.makeText(activity, R.string.저장하지못했습니다, Toast.LENGTH_SHORT).show();
	}
}
