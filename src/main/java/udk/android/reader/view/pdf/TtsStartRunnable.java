/*
 * Finishes TTS startup. It marks the controller as started before startReading, because
 * TtsReadNextRunnable drops the list when not started. It then reloads the exceptions from the
 * "ttsexceptions" preference, split on the separator that saveExceptions writes, and runs the
 * optional callback last.
 */
package udk.android.reader.view.pdf;

import com.unidocs.commonlib.util.ValueUtil;

import udk.android.util.ErrorLogger;

final class TtsStartRunnable
  implements Runnable
{
  final TtsController controller;
  final Runnable callback;
  
  TtsStartRunnable(TtsController controller, Runnable callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  @Override
  public final void run()
  {
    this.controller.started = true;
    try
    {
      this.controller.exceptions = null;
      String saved = this.controller.pdfView.getPdf().getPreferences().get("ttsexceptions");
      if (ValueUtil.isNotEmpty(saved)) {
        this.controller.exceptions = saved.split("#DM@");
      }
    }
    catch (Exception e)
    {
      ErrorLogger.error(e);
    }
    this.controller.startReading();
    if (this.callback != null) {
      this.callback.run();
    }
  }
}
