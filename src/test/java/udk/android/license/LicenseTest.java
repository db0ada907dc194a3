/*
 * Checks the licence flow: on the main screen a failed check shows a refusal dialog that closes
 * the activity, and LicenseChecker counts trial days. The StoreInfo prompt text is checked as
 * well. LicenseConfig and StoreInfo hold static values, so what is set here stays for later tests
 * in the same JVM.
 */
package udk.android.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.MainActivity;
import udk.android.reader.view.pdf.PDFView;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
	@Test
	public void mainScreenChecksTheLicenceAndClosesWhenTheServerRefuses() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(PDFView.needsLicenseCheck(activity));
		AlertDialog dialog = null;
		// The dialog appears some time after setup, so this polls up to 100 times at 20 ms, two
		// seconds in all, idling the looper each round until an alert dialog is showing.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest.isShowing()) {
				dialog = latest;
			}
		}
		assertEquals(activity.getString(R.string.라이선스를확인할수없습니다), shadowOf(dialog).getMessage().toString());
		// Confirming the refusal finishes the activity, and the licence still needs checking
		// afterwards.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(PDFView.needsLicenseCheck(activity));
	}

	@Test
	public void trialRunsFromTheFirstRunAndExpiresAfterItsDays() {
		Context context = RuntimeEnvironment.getApplication();
		LicenseChecker checker = LicenseChecker.getInstance();
		// With 90 trial days the first check returns 1 and all 90 days remain; with 0 days the
		// same check returns 21.
		LicenseConfig.trialDays = 90;
		assertEquals(1, checker.check(context));
		assertEquals(90, checker.getRemainingDays());
		LicenseConfig.trialDays = 0;
		assertEquals(21, checker.check(context));
		// verify may refuse by throwing IllegalStateException; when it does, the checker does not
		// count as verified.
		try {
			checker.verify(context);
		} catch (IllegalStateException refused) {
			assertFalse(checker.isVerified(context));
		}
		assertTrue(PDFView.needsLicenseCheck(context));

		StoreInfo.appName = "Cup";
		StoreInfo.storeName = "Store";
		// initialize builds the button label and message from appName and storeName, so both must
		// be set before it.
		StoreInfo.initialize();
		assertEquals("Store", StoreInfo.positiveButtonLabel);
		assertTrue(StoreInfo.dialogMessage.contains("Cup") && StoreInfo.dialogMessage.contains("Store"));
	}
}
