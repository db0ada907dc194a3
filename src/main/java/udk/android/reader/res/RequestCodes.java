package udk.android.reader.res;

/** 화면에 표시하는 문자열과 비동기 작업의 진행 메시지 */
public final class RequestCodes {
	public static final String ASYNC_DEFAULT = "처리하고 있습니다...";
	public static final String CONFIRM_LABEL = "확인";
	public static final String PROGRESS_MESSAGE = "잠시만 기다려 주세요...";
	public static final String GUIDE_TITLE = "안내";
	public static final String REQUEST_LICENSE = "라이선스를 확인하고 있습니다...";

	private RequestCodes() {
	}
}
