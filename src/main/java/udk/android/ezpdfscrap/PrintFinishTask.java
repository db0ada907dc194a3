/*
 * Waits for a print job's output file to stop growing, then calls onFinish on the
 * PrintDocumentAdapter.
 */
package udk.android.ezpdfscrap;

import android.print.PrintDocumentAdapter;

import java.io.File;

import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;

final class PrintFinishTask implements Runnable {
    PrintFinishTask(WebFragment fragment, File file, BooleanHolder sizeHolder, PrintDocumentAdapter adapter) {
        this.fragment = fragment;
        this.file = file;
        this.sizeHolder = sizeHolder;
        this.adapter = adapter;
    }

    final WebFragment fragment;
    private final File file;
    private final BooleanHolder sizeHolder;
    private final PrintDocumentAdapter adapter;

    @Override
    public final void run() {
        // The file counts as done when it exists, is non-empty and its length matches the size
        // stored a second earlier. Example: lengths 4096, 8192, 8192 loop until the second 8192
        // matches. There is no timeout.
        while (!file.exists() || (file.length() == 0L) || (file.length() != ((Long) sizeHolder.value).longValue())) {
            // 아직 쓰기가 완료 되지 않음을 판단한다.
            AsyncUtil.sleep(1000L);

            if (file.exists()) {
                sizeHolder.value = file.length();
            }
        }

        // 완료 처리를 지연 시킨다.
        AsyncUtil.sleep(1000L);

        adapter.onFinish();
    }

}
