/*
 * Offers an annotation's on-screen bounds to the view's interceptor. Unless the interceptor claims
 * them, it asks the drawer to show the annotation's menu inside the view's margin box, with the
 * supplied list and overlay view. Unlike the add-annotation menu, no key is compared, so every run
 * reaches the interceptor or the drawer.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;
import android.view.View;

import java.util.List;

import udk.android.reader.pdf.annotation.Annotation;

/**
 * Shows an annotation through the drawer unless the interceptor handles it.
 */
final class AnnotationRefreshTask implements Runnable {
    final PDFView pdfView;
    final Annotation annotation;
    final String annotationKey;
    final List annotationList;
    final View overlayView;

    AnnotationRefreshTask(PDFView view, Annotation annotation, String annotationKey,
                          List annotationList, View overlayView) {
        this.pdfView = view;
        this.annotation = annotation;
        this.annotationKey = annotationKey;
        this.annotationList = annotationList;
        this.overlayView = overlayView;
    }

    @Override
    public final void run() {
        boolean handled = false;
        if (this.pdfView.interceptor != null) {
            // Page bounds are scaled by zoom and then offset by the page position, giving view
            // coordinates.
            RectF bounds = this.annotation.getBounds(this.pdfView.getZoom());
            bounds.offset(this.pdfView.pageOffset.x, this.pdfView.pageOffset.y);
            handled = this.pdfView.interceptor.interceptAnnotationMenu(bounds);
        }
        if (!handled) {
            // The limit rectangle is the view minus margins; for example, width 1080 with left
            // margin 20 and right margin 30 gives left 20 and right 1050.
            this.pdfView.drawer.showForAnnotation(this.annotationKey, this.pdfView.pageOffset, this.annotation,
                    new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                            this.pdfView.getWidth() - this.pdfView.marginRight,
                            this.pdfView.getHeight() - this.pdfView.marginBottom),
                    this.annotationList, this.overlayView);
        }
    }
}
