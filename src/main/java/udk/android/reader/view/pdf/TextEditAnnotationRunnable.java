/*
 * Starts in-place text input on a free text annotation and shows the input panel. When that input
 * is dismissed, a form navigator refresh is posted to the view's handler.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.util.ErrorLogger;

final class TextEditAnnotationRunnable implements Runnable {

    final PDFView view;
    final FreeTextAnnotation annotation;

    TextEditAnnotationRunnable(PDFView view, FreeTextAnnotation annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // Does nothing unless editTextInPlace is set in the configuration.
        if(LibConfiguration.editTextInPlace) {
            try {
                // The handler is taken from the view when input starts and is reused later for the
                // posted refresh.
                this.view.inputController.startInput(this.annotation, new ViewControlDummy(this.view.getHandler()) {
                    public final void onDismiss(ViewControl control) {
                        this.handler.post(new Runnable() {
                            public final void run() {
                                TextEditAnnotationRunnable.this.view.getFormNavigator().refresh();
                            }
                        });
                    }
                });
                this.view.showInputPanel();
            }
            catch(NullPointerException e) {
                ErrorLogger.log("handled error - edit text annotation", e);
            }
        }
    }

}
