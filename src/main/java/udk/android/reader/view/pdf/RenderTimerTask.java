package udk.android.reader.view.pdf;

import java.util.TimerTask;

import udk.android.util.ErrorLogger;

/**
 * Runs one render pass of the owner. The pass is skipped while the owner is paused or before the
 * PDF is loaded.
 */
final class RenderTimerTask extends TimerTask {

    final PageRenderer4 owner;

    RenderTimerTask(PageRenderer4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.running = false;
            if (!this.owner.paused && this.owner.pdf.isLoaded()) {
                this.owner.running = true;
                this.owner.render();
                this.owner.running = false;
            }
        } catch (Throwable r) {
            ErrorLogger.log(r);
            // An error within 200 ms of the previous one counts as repeated. After more than 3 of
            // these, the current zoom drops by 0.001. Slower errors go to handleRenderError.
            // Either way, renderStamp is then reset.
            long elapsed = System.currentTimeMillis() - this.owner.renderStamp;
            if (elapsed < 200) {
                // 연속 오류가 반복되면 줌을 살짝 줄여 다시 시도한다.
                this.owner.repeatedErrorCount++;
                if (this.owner.repeatedErrorCount > 3) {
                    this.owner.pdf.setPageZoom(this.owner.pdf.getCurrentPage(), this.owner.pdf.getCurrentZoom() - 0.001F);
                }
            } else {
                this.owner.handleRenderError();
            }
            this.owner.renderStamp = System.currentTimeMillis();
        }
    }

}
