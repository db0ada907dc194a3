/*
 * Calls shutdown on the ttsEngine held by the owning AnnotationSpeakRunnable.
 */
package udk.android.reader.view.pdf;

final class TtsShutdownRunnable implements Runnable {

    final AnnotationSpeakRunnable owner;

    TtsShutdownRunnable(AnnotationSpeakRunnable owner) {
        this.owner = owner;
    }

    /**
     * Shuts down the TTS engine that was used for the speak call.
     */
    @Override
    public final void run() {
        this.owner.ttsEngine.shutdown();
    }

}
