/*
 * Builds and shows the annotation properties dialog. A PropertyPanel for the annotation is wrapped
 * in a ScrollView, and the OK and cancel listeners keep a reference back to this runnable to reach
 * its annotation and manager. Nothing is written to the annotation until the OK listener reads the
 * panel.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.res.RequestCodes;
import udk.android.util.SystemUtil;

final class AnnotationEditDialogRunnable implements Runnable {

    final PDFView view;
    final Annotation annotation;
    final AnnotationManager annotationManager;

    AnnotationEditDialogRunnable(PDFView view, Annotation annotation, AnnotationManager annotationManager) {
        this.view = view;
        this.annotation = annotation;
        this.annotationManager = annotationManager;
    }

    @Override
    public final void run() {
        Context context = this.view.getContext();
        ScrollView scrollView = new ScrollView(context);
        PropertyPanel editorView = new PropertyPanel(context, this.annotation);
        scrollView.addView(editorView);
        // The white background is set only when SystemUtil reports that the theme needs it; other
        // themes keep the default.
        if(SystemUtil.needWhiteBackgroundForTheme(context)) {
            scrollView.setBackgroundColor(Color.WHITE);
        }

        new AlertDialog.Builder(context).setTitle(RequestCodes.annotationPropertiesTitle).setView(scrollView).setPositiveButton(RequestCodes.ok, new EditDialogOkListener(this, editorView, context)).setNegativeButton(RequestCodes.cancel, new EditDialogCancelListener(this)).create().show();
    }

}
