/*
 * Fragment that shows a web page with an address bar. The bar switches between a label and an edit
 * field, and a mask covers the page while the address is edited. The fragment also has a progress
 * indicator and can export the shown page to a PDF file through the web view's print adapter.
 * onCreateView looks up the views, installs helper listeners and clients that take this fragment,
 * configures the web view and loads the first page, so every other method relies on it having run.
 * Package-visible fields let those helpers reach the views.
 */
package udk.android.ezpdfscrap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.unidocs.commonlib.util.RegexUtil;

import java.io.File;

import udk.android.cup.ge.R;
import udk.android.reader.res.RequestCodes;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;
import udk.android.util.ErrorLogger;
import udk.android.widget.ToastHelper;

/**
 * 웹
 */
public class WebFragment extends Fragment {

	/** 뷰(최상위) */
	View rootView;

	/** 웹 뷰 */
	private WebView webView;

	/** 웹 뷰어 마스킹 */
	private View webMask;

	/** 주소 */
	TextView addressText;

	/** 주소 입력창 */
	EditText addressInput;

	final void showProgress() {
		View progress = rootView.findViewById(R.id.progress);
		// Visibility changes only when the indicator is not already shown; hideProgress below does
		// the reverse.
		if (progress.getVisibility() != View.VISIBLE) {
			progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 주소 입력 모드 전환
	 * @param fragment
	 * @param editing 입력 모드 여부
	 */
	static void setAddressEditing(WebFragment fragment, boolean editing) {
		if (editing) {
			// Entering edit mode copies the shown address into the input and selects all of it, so
			// typing replaces the whole address.
			fragment.addressInput.setText(fragment.addressText.getText());
			fragment.addressText.setVisibility(View.GONE);
			fragment.addressInput.setVisibility(View.VISIBLE);
			fragment.addressInput.requestFocus();
			fragment.addressInput.setSelection(0, fragment.addressInput.getText().length());
			// The keyboard request is posted on the input with a 100 ms delay instead of being
			// made here.
			fragment.addressInput.postDelayed(new ShowKeyboardRunnable(fragment), 100L);
		} else {
			// Leaving edit mode changes each view only if it is in the opposite state.
			if (fragment.addressInput.getVisibility() == View.VISIBLE) {
				fragment.addressInput.setVisibility(View.GONE);
			}
			if (fragment.addressText.getVisibility() == View.GONE) {
				fragment.addressText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 주소 입력 중에는 웹 뷰를 가린다
	 * @param visible 가림 여부
	 */
	final void setMaskVisible(boolean visible) {
		// The mask and the address edit mode switch together here, so the page is covered exactly
		// while the address is being edited.
		webMask.setVisibility(visible ? View.VISIBLE : View.GONE);
		setAddressEditing(this, visible);
	}

	/**
	 * 진행 표시 숨김
	 * @param fragment
	 */
	static void hideProgress(WebFragment fragment) {
		View progress = fragment.rootView.findViewById(R.id.progress);
		if (progress.getVisibility() == View.VISIBLE) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * 주소 로딩
	 * @param address
	 */
	protected final void loadAddress(String address) {
		// 키보드 내림
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed before loading, whether or not the input was open.
		imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);

		// with http:// or https://
		if (RegexUtil.testInclude(address, "^https?://") == false) {
			address = "http://" + address;
		}

		// web view
		showProgress();
		this.webView.loadUrl(address);
	}

	/**
	 * PDF 인쇄
	 * @param savePath 저장 PDF 파일
	 * @param onComplete 완료 핸들러
	 */
	@SuppressLint("WrongCall")
	@TargetApi(19)
	public final void printPdf(final String savePath, final Runnable onComplete) {
		final FragmentActivity activity = getActivity();
		try {
			// The web view's own print adapter is driven directly, in the order start, layout,
			// write, without going through the print service.
			PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter();
			final PrintLayoutCallback callback = new PrintLayoutCallback(this);
			final PrintWriteCallback writeCallback = new PrintWriteCallback(this);

			adapter.onStart();
			// Layout is requested for A4 colour pages with no margins at 72 dpi. The same
			// attributes are passed as both the old and the new ones.
			PrintAttributes printAttributes = new PrintAttributes.Builder()
					.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
					.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
					.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
					.setResolution(new PrintAttributes.Resolution("aa", "bb", 72, 72))
					.build();
			CancellationSignal cancellationSignal = new CancellationSignal();
			// A layout failure is only logged, and writing is still attempted.
			try { adapter.onLayout(printAttributes, printAttributes, cancellationSignal, callback, null); }
			catch (Exception e) { ErrorLogger.log(e); }

			PageRange[] pages = new PageRange[] {new PageRange(1, 1000)};
			final File savePathFile = new File(savePath);
			// Pages 1 to 1000 are requested. The target file is opened read-write and created if
			// absent.
			adapter.onWrite(pages
							, ParcelFileDescriptor.open(savePathFile, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)
					, cancellationSignal
					, writeCallback);

			// The holder starts at 0 and goes, with the file and the adapter, to PrintFinishTask
			// as background work. OptionalRunnable wraps onComplete as the next step.
			final BooleanHolder sizeHolder = new BooleanHolder(Long.valueOf(0L));
			AsyncUtil.runInBackground(activity, RequestCodes.ASYNC_DEFAULT
					, new PrintFinishTask(this, savePathFile, sizeHolder, adapter)
					, new OptionalRunnable(this, onComplete));
		} catch (Throwable t) {
			// A failure during setup is logged and its message shown as a toast, and onComplete is
			// then not scheduled.
			ErrorLogger.log(t);
			ToastHelper.show(activity, t.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root view
		View v = inflater.inflate(R.layout.fragment_web, null);
		// rootView is stored first because showProgress and hideProgress look up the progress view
		// through it.
		this.rootView = v;

		// components
		this.addressText = (TextView) v.findViewById(R.id.display_address);
		this.addressInput = (EditText) v.findViewById(R.id.input_address);
		this.webView = (WebView) this.rootView.findViewById(R.id.view_web);
		this.webMask = rootView.findViewById(R.id.web_page_view_mask);

		// listeners
		this.webMask.setOnTouchListener(new WebFragmentTouchListener(this));

		// web view 설정
		this.webView.setWebViewClient(new WebPageClient(this));
		this.webView.setWebChromeClient(new WebDialogChromeClient());

		// scroll bar
		this.webView.setHorizontalScrollbarOverlay(true);
		this.webView.setVerticalScrollbarOverlay(true);

		// options
		WebSettings settings = this.webView.getSettings();
		// JavaScript is enabled and may open windows, while form data and passwords are not saved.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

		// 주소 조작
		this.addressText.setOnClickListener(new WebFragmentClickListener(this));

		// The input uses a URI keyboard with a Go action, which AddressEditorListener handles. The
		// first load comes after this because loadAddress needs the input's window token and the
		// configured web view.
		this.addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		this.addressInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		this.addressInput.setOnEditorActionListener(new AddressEditorListener(this));

		// 첫 주소 로딩
		loadAddress("http://google.com");

		return v;
	}
}
