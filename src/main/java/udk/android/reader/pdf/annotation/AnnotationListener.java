package udk.android.reader.pdf.annotation;

import android.view.MotionEvent;

/**
 * Callback for annotation events.
 */
public interface AnnotationListener {

    /**
     * onCleared and onLoaded are the only callbacks without an event argument.
     */
    void onAdded(AnnotationEvent annotation);

    void onTouched(AnnotationEvent annotation, MotionEvent ev);

    void onMoved(AnnotationEvent annotation);
    
    void onSelected(AnnotationEvent annotation);

    void onUpdated(AnnotationEvent annotation);

    void onRemoved(AnnotationEvent annotation);
    
    void onChanged(AnnotationEvent annotation); 

    void onCleared();
    
    void onLoaded();
}
