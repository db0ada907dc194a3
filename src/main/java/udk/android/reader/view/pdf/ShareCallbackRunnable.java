package udk.android.reader.view.pdf;

final class ShareCallbackRunnable implements Runnable {

    final ShareRunnable owner;

    ShareCallbackRunnable(ShareRunnable owner) {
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
