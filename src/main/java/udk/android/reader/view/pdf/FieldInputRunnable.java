/*
 * Starts in-place typing into an annotation. The annotation is handed to the view's input
 * controller together with a control whose dismissal posts a form navigator refresh, and then the
 * soft keyboard is shown.
 */
package udk.android.reader.view.pdf;

import udk.android.editing.Editable2;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.util.ErrorLogger;

final class FieldInputRunnable implements Runnable {

    final PDFView view;
    /**
     * The annotation to edit; input only starts when it implements Editable2.
     */
    final Annotation annotation;

    FieldInputRunnable(PDFView view, Annotation annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // Does nothing unless editTextInPlace is set in the configuration.
        if(LibConfiguration.editTextInPlace) {
            try {
                // The cast throws for an annotation that is not Editable2. That exception is
                // caught below and only logged.
                this.view.inputController.startInput(((Editable2)this.annotation), new ViewControlDummy(this.view.getHandler()) {
                    // Only onDismiss is overridden; every other callback keeps ViewControlDummy's
                    // behavior.
                    public final void onDismiss(ViewControl control) {
                        // On dismissal, the form navigator refresh is posted through the view's
                        // handler.
                        this.handler.post(new Runnable() {
                            public final void run() {
                                // FieldInputRunnable.this reaches the outer view from inside both
                                // anonymous classes.
                                FieldInputRunnable.this.view.getFormNavigator().refresh();
                            }
                        });
                    }
                });
                // The keyboard is requested only after startInput has returned without throwing.
                this.view.showInputPanel();
            }
            catch(Exception e) {
                ErrorLogger.log("handled error - next input", e);
            }
        }
    }

}
