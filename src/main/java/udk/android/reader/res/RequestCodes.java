/*
 * Holds the Korean strings the reader shows in labels, buttons, dialogs and progress messages as
 * public constants. Several constants carry the same text under different names, such as CANCEL,
 * BTN_CANCEL and cancel, or OK, BTN_OK, CONFIRM_LABEL and ok, so one wording change may need
 * several edits. As static final String literals they are compile-time constants that the compiler
 * copies into every class reading them, so a changed value reaches only classes compiled again.
 */
package udk.android.reader.res;

/** 화면에 표시하는 문자열과 비동기 작업의 진행 메시지 */
public final class RequestCodes {
	public static final String ACTION_LIST = "멀티미디어 목록";
	public static final String ANNOTATION_FREE_TEXT = "텍스트 상자";
	public static final String ANNOTATION_HIGHLIGHT = "형광펜";
	public static final String ANNOTATION_IMAGE = "이미지";
	/**
	 * ASYNC_DEFAULT and MSG_PROCESSING share one text, as do PROGRESS_MESSAGE and pleaseWait.
	 */
	public static final String ASYNC_DEFAULT = "처리하고 있습니다...";
	public static final String BTN_CANCEL = "취소";
	public static final String BTN_OK = "확인";
	public static final String CANCEL = "취소";
	public static final String CONFIRM_LABEL = "확인";
	public static final String EDIT_PAGES = "페이지를 편집하고 있습니다...";
	public static final String DRAW = "그리기";
	public static final String ERASER = "지우개";
	public static final String FILE_ATTACHMENT = "첨부 파일";
	public static final String FILL = "채우기";
	public static final String FONT_SIZE = "글자 크기";
	public static final String GUIDE_TITLE = "안내";
	public static final String OPEN_FAILED = "PDF 파일을 열 수 없습니다.";
	public static final String HINT_AUTHOR = "작성자";
	public static final String HINT_CONTENTS = "내용";
	public static final String INIT_VIEWER = "뷰어를 준비하고 있습니다...";
	public static final String ICON = "아이콘";
	public static final String INK_ANNOTATION_NAME = "펜";
	public static final String LABEL_DELETE = "삭제";
	public static final String LABEL_NOTE = "메모";
	public static final String LINE_ANNOTATION_NAME = "선";
	public static final String LINE_WIDTH = "선 굵기";
	public static final String LINE_HEAD_CIRCLE = "원";
	public static final String LINE_HEAD_NONE = "없음";
	public static final String LINE_HEAD_OPEN_ARROW = "화살표";
	public static final String LINE_HEAD_SQUARE = "사각형";
	public static final String LOCK = "잠금";
	public static final String LOADING = "불러오고 있습니다...";
	public static final String MSG_CONFIRM_DELETE = "삭제하시겠습니까?";
	public static final String MSG_PROCESSING = "처리하고 있습니다...";
	public static final String MENU = "메뉴";
	public static final String MENU_MAIN = "메인 메뉴";
	public static final String MENU_MAIN_SEARCH = "메인 메뉴 (검색)";
	public static final String MENU_OTHER = "기타 메뉴";
	public static final String NO_NAME = "이름 없음";
	public static final String OK = "확인";
	public static final String PROGRESS_MESSAGE = "잠시만 기다려 주세요...";
	public static final String REDO = "다시 실행";
	public static final String REPLY_LABEL = "답글";
	public static final String SEARCH_NOT_FOUND = "찾는 단어가 문서에 없습니다.";
	public static final String REQUEST_LICENSE = "라이선스를 확인하고 있습니다...";
	public static final String RUN = "실행";
	public static final String SELECT_BRUSH = "브러시 선택";
	public static final String SELECT_COLOR = "색 선택";
	public static final String SIZE = "크기";
	public static final String SQUARE_LABEL = "사각형";
	public static final String STRIKE_OUT_LABEL = "취소선";
	public static final String annotationPropertiesTitle = "주석 속성";
	public static final String cancel = "취소";
	public static final String UNDO = "실행 취소";
	public static final String circleLabel = "원";
	public static final String colorPick = "선택";
	public static final String confirmDeleteAnnotation = "주석을 삭제하시겠습니까?";
	/**
	 * Shown by the annotation list and memo views in place of null contents.
	 */
	public static final String defaultContent = "(내용 없음)";
	public static final String deleteFailed = "삭제하지 못했습니다.";
	public static final String ok = "확인";
	public static final String pleaseWait = "잠시만 기다려 주세요...";
	public static final String saveFailedMessage = "저장하지 못했습니다.";
	public static final String underlineLabel = "밑줄";
	public static final String SNAPSHOT_TITLE = "화면 저장";
	public static final String TTS_EXCEPTIONS_TITLE = "읽지 않을 단어 (한 줄에 하나)";
	public static final String noticeMessage = "찾는 단어가 없습니다.";
	public static final String warningMessage = "지금은 할 수 없습니다.";
	public static final String swipeActionLabel = "밀기 동작";
	public static final String doubleTapActionLabel = "두 번 누르기 동작";
	public static final String longPressActionLabel = "길게 누르기 동작";
	public static final String longPressSecondaryActionLabel = "길게 누르기 보조 동작";

	/**
	 * Private so the class only serves as a namespace of constants and is never instantiated.
	 */
	private RequestCodes() {
	}
}
