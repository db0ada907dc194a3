/*
 * Wraps the View that is used as the host when a toast is shown.
 */
package udk.android.reader.view.pdf;

import android.view.View;

/** 알림 토스트를 띄울 뷰 */
final class ToastHost {
	final View view;

	ToastHost(View view) {
		this.view = view;
	}
}
