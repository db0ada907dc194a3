/*
 * Sends an annotation to text input by its type, then refreshes the form navigator whatever the
 * type. Any exception is logged and swallowed, so a failure never escapes the runnable.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.FormFieldWidgetAnnotation;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.util.ErrorLogger;

final class AnnotationInputRunnable implements Runnable {

    final PDFView view;
    final Annotation annotation;

    AnnotationInputRunnable(PDFView view, Annotation annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        try {
            // Form fields go to the form controller and free text to the markup controller. Other
            // types only refresh the navigator.
            if((this.annotation instanceof FormFieldWidgetAnnotation)) {
                this.view.annotationControllers.getFormController().editField(((FormFieldWidgetAnnotation)this.annotation));
            }
            else if((this.annotation instanceof FreeTextAnnotation)) {
                this.view.annotationControllers.getMarkupController().editText(this.annotation, this.annotation.getTextContent(), true);
            }

            // Both controller calls only post work, so this refresh runs before the field or text
            // input actually starts.
            this.view.getFormNavigator().refresh();
        }
        catch(Exception e) {
            // Catches failures from either controller or the refresh; when a branch throws, the
            // refresh is skipped.
            ErrorLogger.log("handled error - prev input", e);
        }
    }

}
