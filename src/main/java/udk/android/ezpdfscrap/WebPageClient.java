/*
 * Mirrors page loading in the web fragment: each page start shows progress and puts the URL in the
 * address field, and each finish hides progress through a static helper.
 */
package udk.android.ezpdfscrap;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//웹 페이지 로딩 상태: 주소와 진행 표시
final class WebPageClient extends WebViewClient {
	WebPageClient(WebFragment fragment) {
		this.fragment = fragment;
	}

	final WebFragment fragment;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.showProgress();
		fragment.addressText.setText(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		WebFragment.hideProgress(fragment);
	}
}
