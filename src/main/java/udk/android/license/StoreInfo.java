/*
 * Static texts for the trial and expiry dialog. Callers set appName and storeName, then call
 * initialize, which builds the title, the messages and the button label from them; until then
 * those fields stay null.
 */
package udk.android.license;

/** 체험판 안내에 쓰이는 스토어 정보와 메시지 */
public final class StoreInfo {
	public static String appName;
	public static String storeName;
	public static String expireMessage;
	public static String positiveButtonLabel;
	public static String dialogTitle;
	public static String dialogMessage;
	public static String errorMessage;

	private StoreInfo() {
	}

	/** appName 과 storeName 으로 메시지를 구성한다 */
	public static void initialize() {
		dialogTitle = appName;
		expireMessage = appName + " 체험판입니다. " + storeName + "에서 정식 버전을 구입할 수 있습니다.";
		dialogMessage = appName + " 체험 기간이 끝났습니다. " + storeName + "에서 정식 버전을 구입해 주세요.";
		errorMessage = appName + " 라이선스를 확인할 수 없습니다.";
		positiveButtonLabel = storeName;
	}
}
