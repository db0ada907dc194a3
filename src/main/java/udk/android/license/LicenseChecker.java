/*
 * One shared checker that counts the trial from a first-run time saved in private preferences and
 * records there whether the license server approved this install. check computes the remaining
 * days and stores them in the instance, and getRemainingDays only returns what the last check
 * computed, so check must run first.
 */
package udk.android.license;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 라이선스와 체험 기간을 확인한다. 라이선스는 라이선스 서버가 승인한 경우에만 확인된 것으로 기록된다.
 */
public final class LicenseChecker {
	private static final String PREFS = "udk.license";
	private static final String FIRST_RUN = "first.run";
	private static final String VERIFIED = "verified";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static final LicenseChecker INSTANCE = new LicenseChecker();

	private int remainingDays;

	private LicenseChecker() {
	}

	public static LicenseChecker getInstance() {
		return INSTANCE;
	}

	/** 체험 기간을 첫 실행부터 센다: 1 체험 중, 21 만료, 그 밖에는 오류 */
	public int check(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			long now = System.currentTimeMillis();
			long firstRun = prefs.getLong(FIRST_RUN, 0);
			if (firstRun == 0) {
				firstRun = now;
				// Saved on the first call, so later calls count from the same moment.
				prefs.edit().putLong(FIRST_RUN, firstRun).commit();
			}
			// A clock earlier than the saved first run gives -1 instead of a longer trial.
			if (now < firstRun) {
				return -1;
			}
			// Only whole days elapsed are subtracted, e.g. 30 trial days and 2.5 days elapsed give
			// 28 and return 1; after exactly 30 days the value is 0 and it returns 21.
			remainingDays = LicenseConfig.trialDays - (int) ((now - firstRun) / DAY);
			return remainingDays > 0 ? 1 : 21;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public int getRemainingDays() {
		return remainingDays;
	}

	/** 이 설치에 대해 라이선스가 확인되었는지 */
	public boolean isVerified(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(VERIFIED, false);
	}

	/** 라이선스 서버에 확인을 요청한다. 거절되면 IllegalStateException */
	public void verify(Context context) {
		if (!LicenseServer.verify(context.getPackageName())) {
			throw new IllegalStateException("license refused");
		}
		// The flag is written only after the server approves; commit writes it synchronously
		// before returning.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(VERIFIED, true).commit();
	}
}
