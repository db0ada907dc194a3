/*
 * Reacts to page changes in the main ViewPager. The scrapbook menu is visible only while page 1 is
 * selected. The first visit to page 0 shows a one-time PDF guide, remembered by a check.pdf.guide
 * marker file in the config directory.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import java.io.File;

import udk.android.cup.ge.R;
import udk.android.reader.res.RequestCodes;
import udk.android.util.ErrorLogger;
import udk.android.util.FileUtil;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    MainPageChangeListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final MainActivity activity;
    private final Context context;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.scrapbookMenuVisible = position == 1;
        // Makes the activity rebuild its options menu so the new scrapbookMenuVisible value takes
        // effect.
        activity.invalidateOptionsMenu();

        if (position == 0) {
            // PDF 안내는 처음 한 번만 보여준다.
            File pdfInfoCheckFile = new File(App.getInstance(context).getConfigDir().getAbsolutePath() + File.separator
                    + "check.pdf.guide");
            if (pdfInfoCheckFile.exists() == false) {
                try {
                    // The marker is written before the dialog is shown; if writing fails, the
                    // error is only logged, the guide still appears, and it appears again on the
                    // next visit to page 0 because the marker is still absent.
                    FileUtil.createFile(pdfInfoCheckFile.getAbsolutePath());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                new AlertDialog.Builder(context).setTitle(RequestCodes.GUIDE_TITLE).setMessage(R.string.안내_PDF)
                        .setPositiveButton(RequestCodes.CONFIRM_LABEL, null).show();
            }
        }
    }
}
