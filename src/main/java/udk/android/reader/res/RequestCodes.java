package udk.android.reader.res;

/** 화면에 표시하는 문자열과 비동기 작업의 진행 메시지 */
public final class RequestCodes {
	public static final String ASYNC_DEFAULT = "처리하고 있습니다...";
	public static final String BTN_CANCEL = "취소";
	public static final String CONFIRM_LABEL = "확인";
	public static final String GUIDE_TITLE = "안내";
	public static final String OPEN_FAILED = "PDF 파일을 열 수 없습니다.";
	public static final String REQUEST_LICENSE = "라이선스를 확인하고 있습니다...";
	public static final String SNAPSHOT_TITLE = "화면 저장";
	public static final String TTS_EXCEPTIONS_TITLE = "읽지 않을 단어 (한 줄에 하나)";
	public static final String noticeMessage = "찾는 단어가 없습니다.";
	public static final String warningMessage = "지금은 할 수 없습니다.";

	private RequestCodes() {
	}
}
