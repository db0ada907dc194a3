/*
 * Holds the trial length in days as a mutable static that LicenseChecker.check reads on each call.
 */
package udk.android.license;

/** 라이선스 설정 */
public final class LicenseConfig {
	/** 체험 기간 (일) */
	public static int trialDays = 30;

	private LicenseConfig() {
	}
}
