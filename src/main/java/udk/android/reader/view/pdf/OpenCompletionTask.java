/*
 * Polls every 100 ms until the page offset is no longer busy and the reopened document reports at
 * least one page. It then tells the view the document is ready, dismisses the save progress
 * dialog, restores the selection and reports success.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.PdfPosition;
import udk.android.util.ErrorLogger;

/**
 * Waits until the reopened document has pages, then restores the selection and notifies the callback.
 */
final class OpenCompletionTask implements Runnable {
    final DocumentOpenThread openThread;
    final PdfPosition startPos;
    final PdfPosition endPos;

    OpenCompletionTask(DocumentOpenThread openThread, PdfPosition start, PdfPosition end) {
        this.openThread = openThread;
        this.startPos = start;
        this.endPos = end;
    }

    @Override
    public final void run() {
        // Polling has no time limit; an interruption is logged and the loop continues.
        while (this.openThread.pdfView.pageOffset.isBusy() || this.openThread.pdfView.document.getPageCount() <= 0) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                ErrorLogger.error(e);
            }
        }
        this.openThread.pdfView.onDocumentReady();
        this.openThread.progressDialog.dismiss();
        // The range is restored only when both ends exist; DocumentOpenThread passes two nulls
        // when there was no selection.
        if (this.startPos != null && this.endPos != null) {
            this.openThread.pdfView.getTextSelector().setRange(this.startPos, this.endPos);
        }
        if (this.openThread.callback != null) {
            this.openThread.callback.onSuccess();
        }
    }
}
