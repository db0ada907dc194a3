/*
 * Saves the open document off the UI thread in one of three ways, then reopens it where the reader
 * was. Selection ends, the selecting item index, password, path, page, zoom and offset are all
 * read before saving, since the document is closed afterwards. A failed save posts an
 * OpenFailureTask and stops. A successful save closes the document, stores an OpenCompletionTask
 * on the view and calls openDocument with the recorded state. Both follow-up tasks read this
 * thread's progress dialog and callback.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.content.Context;

import com.unidocs.commonlib.util.StringUtil;

import udk.android.reader.pdf.PdfPosition;
import udk.android.util.SaveListener;

/**
 * Background thread — save the document, then reopen it at the same place and restore the selection.
 */
final class DocumentOpenThread extends Thread {
    final PDFView pdfView;
    final boolean asCopy;
    final String fileName;
    final ProgressDialog progressDialog;
    final SaveListener callback;
    final Context context;

    DocumentOpenThread(PDFView view, boolean asCopy, String fileName, ProgressDialog progressDialog, SaveListener callback, Context context) {
        this.pdfView = view;
        this.asCopy = asCopy;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.pdfView.getTextSelector();
        // Both ends are null when nothing is selected, and the completion task then skips
        // restoring the range.
        PdfPosition start = textSelector.hasSelection() ? textSelector.getStartPos() : null;
        PdfPosition end = textSelector.hasSelection() ? textSelector.getEndPos() : null;
        // The value is -1 unless an item is being selected.
        int annotationIndex = textSelector.isSelecting() ? textSelector.getItemIndex() : -1;
        String password = this.pdfView.password;
        String filePath = this.pdfView.filePath;
        int pageNumber = this.pdfView.getCurrentPage();
        float zoom = this.pdfView.getZoom();
        float offsetX = this.pdfView.pageOffset.x;
        float offsetY = this.pdfView.pageOffset.y;
        // The save path is chosen as follows: asCopy calls saveCopy(fileName); otherwise a
        // non-empty fileName calls saveAs; otherwise the document is saved in place.
        boolean saved = this.asCopy ? this.pdfView.document.saveCopy(this.fileName)
                : (StringUtil.hasText(this.fileName) ? this.pdfView.document.saveAs(this.fileName)
                : this.pdfView.document.save());
        if (!saved) {
            this.pdfView.post(new OpenFailureTask(this));
            return;
        }
        // The path is read while the saved document is still open, before closeDocument.
        String path = this.pdfView.document.getFilePath();
        this.pdfView.closeDocument();
        // The completion task holds this thread, which gives it the progress dialog and callback,
        // along with the saved selection ends.
        this.pdfView.openCompletion = new OpenCompletionTask(this, start, end);
        // An empty or null name reopens the path read from the document after saving.
        this.pdfView.openDocument(StringUtil.hasText(this.fileName) ? this.fileName : path, password, filePath, pageNumber, zoom, false,
                offsetX, offsetY, annotationIndex);
    }
}
