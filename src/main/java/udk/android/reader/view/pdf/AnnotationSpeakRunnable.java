/*
 * Reads an annotation's text content aloud. The view, TTS engine, context and annotation are fixed
 * at construction, and run passes a TtsShutdownRunnable built around this object to speak as its
 * completion callback.
 */
package udk.android.reader.view.pdf;

import android.content.Context;

import udk.android.reader.pdf.annotation.AnnotationItem;
import udk.android.tts.TtsPlayerEngine;

final class AnnotationSpeakRunnable implements Runnable {

    final PDFView view;
    final TtsPlayerEngine ttsEngine;
    final Context context;
    /**
     * The text to read comes from this item's annotation field when run is called, not when the
     * object is built.
     */
    final AnnotationItem annotationItem;

    AnnotationSpeakRunnable(PDFView view, TtsPlayerEngine ttsEngine, Context context, AnnotationItem annotationItem) {
        this.view = view;
        this.ttsEngine = ttsEngine;
        this.context = context;
        this.annotationItem = annotationItem;
    }

    @Override
    public final void run() {
        // Speaks the annotation's text content. The callback shuts the engine down when the engine
        // invokes it.
        this.ttsEngine.speak(this.context, this.annotationItem.annotation.getTextContent(), new TtsShutdownRunnable(this));
    }

}
