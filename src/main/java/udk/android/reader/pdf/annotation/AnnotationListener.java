/*
 * Receiver for annotation lifecycle events. Each change event carries an AnnotationChange,
 * onTouched also carries the motion event, and onCleared and onLoaded carry nothing.
 */
package udk.android.reader.pdf.annotation;

import android.view.MotionEvent;

/**
 * Callback for annotation events.
 */
public interface AnnotationListener {

    void onAdded(AnnotationChange annotation);

    void onTouched(AnnotationChange annotation, MotionEvent ev);

    void onMoved(AnnotationChange annotation);
    
    void onSelected(AnnotationChange annotation);

    void onUpdated(AnnotationChange annotation);

    void onRemoved(AnnotationChange annotation);
    
    void onChanged(AnnotationChange annotation); 

    void onCleared();
    
    void onLoaded();
}
