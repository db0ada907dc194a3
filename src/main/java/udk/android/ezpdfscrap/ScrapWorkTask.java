/*
 * Opens ScrapWorkActivity on the file at the given path, then finishes the WebActivity, so the web
 * screen is removed once the scrap screen is launched.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import java.io.File;

final class ScrapWorkTask implements Runnable {
    ScrapWorkTask(WebActivity activity, Context context, String filePath) {
        this.activity = activity;
        this.context = context;
        this.path = filePath;
    }

    final WebActivity activity;
    private final Context context;
    private final String path;

    @Override
    public final void run() {
        ScrapWorkActivity.launch(context, new File(path));

        activity.finish();
    }
}
