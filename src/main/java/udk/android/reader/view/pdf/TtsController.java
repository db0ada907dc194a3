/*
 * Reads PDF text aloud with TtsPlayerEngine, item by item, from the current text selection or else
 * the current page's text blocks. start hands TtsStartRunnable to player.init; that runnable marks
 * reading as started, loads the saved exceptions and calls startReading. startReading builds items
 * and resets index to -1. readNext then runs TtsReadNextRunnable, which advances index and speaks.
 * While started, page changes and selection events rebuild the list.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unidocs.commonlib.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfAnnotation;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.text.TextLine;
import udk.android.reader.res.RequestCodes;
import udk.android.tts.TtsPlayerEngine;
import udk.android.util.ErrorLogger;
import udk.android.util.SystemUtil;

public final class TtsController
  implements PdfListener, TextSelectionListener
{
  /**
   * Set on the first start and cleared by stop; it is registered as a listener once for each time
   * it is set.
   */
  TextSelector textSelector;
  boolean started;
  /**
   * The reading list; TtsReadNextRunnable sets it to null when reading leaves either end.
   */
  List<PdfAnnotation> items;
  /**
   * The item being spoken, or -1 before the first.
   */
  int index;
  /**
   * Strings removed from the text before speaking; they are persisted in the document preferences.
   */
  String[] exceptions;
  TtsPlayerEngine player;
  PDFView pdfView;
  private String emptyPageText;
  private String emptySelectionText;
  private boolean paused;
  
  public TtsController(PDFView pdfView)
  {
    this.player = new TtsPlayerEngine();
    this.pdfView = pdfView;
  }
  
  /**
   * Skips empty entries and then strips the trailing separator. Example: ["a", "", "b"] with "\n"
   * gives "a\nb\n" and then "a\nb".
   */
  private String joinExceptions(String separator)
  {
    StringBuffer buffer = new StringBuffer();
    if (this.exceptions != null)
    {
      int k = 0;
      while (k < this.exceptions.length)
      {
        if (ValueUtil.isNotEmpty(this.exceptions[k]))
        {
          buffer.append(this.exceptions[k]);
          buffer.append(separator);
        }
        k += 1;
      }
    }
    return buffer.toString().replaceAll(separator + "$", "");
  }
  
  /**
   * The in-memory list changes first; a failure to store it is logged and the new list is kept.
   */
  final void saveExceptions(String[] exceptions)
  {
    try
    {
      this.exceptions = exceptions;
      this.pdfView.getPdf().getPreferences().put("ttsexceptions", joinExceptions("#DM@"));
    }
    catch (Exception e)
    {
      ErrorLogger.error(e);
    }
  }
  
  /**
   * An empty source becomes one item holding the placeholder text passed to start. Resetting index
   * to -1 makes readNext begin at item 0.
   */
  final void startReading()
  {
    PDF pdf = this.pdfView.getPdf();
    if (this.textSelector.isSelecting())
    {
      this.items = new ArrayList<PdfAnnotation>(this.textSelector.getCurrentItemParts());
      if (ValueUtil.isEmpty(this.items))
      {
        this.items = new ArrayList<>();
        PdfAnnotation item = new PdfAnnotation();
        item.setText(this.emptySelectionText);
        this.items.add(item);
      }
    }
    else
    {
      this.items = pdf.getTextBlocks(pdf.getCurrentPage());
      if (ValueUtil.isEmpty(this.items))
      {
        this.items = new ArrayList<>();
        PdfAnnotation item = new PdfAnnotation();
        item.setText(this.emptyPageText);
        this.items.add(item);
      }
    }
    this.index = -1;
    this.paused = false;
    readNext();
  }
  
  private void readNext()
  {
    new TtsReadNextRunnable(this).run();
  }
  
  /**
   * Returns null before the first item is spoken and after stop.
   */
  public final List<TextLine> getCurrentTextLines()
  {
    PdfAnnotation item;
    if ((this.items != null) && (this.index >= 0) && (this.index < this.items.size())) {
      item = this.items.get(this.index);
    } else {
      item = null;
    }
    return item == null ? null : item.getTextLines();
  }
  
  /**
   * The PDF listener is added on every call, but the selection listener only when none is held;
   * stop removes both.
   */
  public final void start(Runnable callback, String title, String startMessage, String changeLabel, String okLabel, String noDataMessage, String ignoreLabel, String searchLabel, String emptyPageText, String emptySelectionText)
  {
    if (this.textSelector == null)
    {
      this.textSelector = this.pdfView.getTextSelector();
      this.textSelector.addListener(this);
    }
    this.pdfView.getPdf().addListener(this);
    this.emptyPageText = emptyPageText;
    this.emptySelectionText = emptySelectionText;
    this.player.init(this.pdfView.getContext(), new TtsStartRunnable(this, callback), title, startMessage, changeLabel, okLabel, noDataMessage, ignoreLabel, searchLabel);
  }
  
  @Override
  public final void onClose(PdfEvent event)
  {
    if (this.started) {
      stop();
    }
  }
  
  @Override
  public final void onOpenStart() {}
  
  @Override
  public final void onOpen(PdfEvent event) {}
  
  @Override
  public final void onPageChangeStart() {}
  
  @Override
  public final void onPageChangeFinished(PdfEvent event)
  {
    // Only a completed page change (told at its end) restarts reading, and only when no selection
    // is being read.
    if ((this.started) && (event.completed) && (!this.textSelector.isSelecting())) {
      startReading();
    }
  }
  
  @Override
  public final void onPageChangeEnd() {}
  
  /**
   * Clearing textSelector makes the next start fetch and register it again. paused is left as it
   * is, and isPaused ignores it while not started.
   */
  public final void stop()
  {
    this.pdfView.getPdf().removeListener(this);
    if (this.textSelector != null)
    {
      this.textSelector.removeListener(this);
      this.textSelector = null;
    }
    this.player.stop(this.pdfView.getContext());
    this.exceptions = null;
    this.started = false;
    this.items = null;
    this.index = -1;
    this.pdfView.getPageRenderer().suspendRender();
  }
  
  public final boolean isStarted()
  {
    return this.started;
  }
  
  public final boolean isPaused()
  {
    return (this.started) && (this.paused);
  }
  
  /**
   * Steps the index back one so that the next readNext, which adds one, repeats the interrupted
   * item. Example: paused while speaking item 2, resume speaks item 2 again.
   */
  public final void pause()
  {
    if ((this.started) && (!this.paused))
    {
      this.player.stop(this.pdfView.getContext());
      this.paused = true;
      this.index -= 1;
    }
  }
  
  public final void resume()
  {
    if (isPaused())
    {
      this.paused = false;
      readNext();
    }
  }
  
  public final void skipPrevious()
  {
    if (this.index >= (isPaused() ? 1 : 0)) {
      // Goes back two because readNext adds one; from index 3 it reads item 2. From the first
      // item (0) readNext moves to the previous page or match. While paused (pause stepped back
      // one) index 0 reads the paused item again.
      this.index -= 2;
    }
    if (isPaused()) {
      this.paused = false;
    }
    readNext();
  }
  
  /**
   * Unpauses and advances through readNext; at the end of the list that moves to the next page or
   * match.
   */
  public final void skipNext()
  {
    if (isPaused()) {
      this.paused = false;
    }
    readNext();
  }
  
  /**
   * Shows one exception per line. If the join fails it is logged and the field starts empty. The
   * OK listener saves the edited lines.
   */
  public final void showExceptionsDialog()
  {
    if (this.started)
    {
      Context context = this.pdfView.getContext();
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.VERTICAL);
      EditText editText = new EditText(context);
      try
      {
        editText.setText(joinExceptions("\n"));
      }
      catch (Exception e)
      {
        ErrorLogger.error(e);
      }
      layout.addView(editText);
      if (SystemUtil.needWhiteBackgroundForTheme(context)) {
        layout.setBackgroundColor(Color.WHITE);
      }
      new AlertDialog.Builder(context).setTitle(RequestCodes.TTS_EXCEPTIONS_TITLE).setView(layout).setPositiveButton(RequestCodes.CONFIRM_LABEL, new TtsExceptionsDialogListener(this, editText)).setNegativeButton(RequestCodes.BTN_CANCEL, null).show();
    }
  }
  
  public final void showSettings()
  {
    this.player.showSettings();
  }
  
  /**
   * Each selection event restarts reading from the first item of the new selection.
   */
  @Override
  public final void onSelectionStarted()
  {
    if (this.started) {
      startReading();
    }
  }
  
  @Override
  public final void onSelectionChanged()
  {
    if (this.started) {
      startReading();
    }
  }
  
  @Override
  public final void onSelectionFinished()
  {
    if (this.started) {
      startReading();
    }
  }
  
  @Override
  public final void onSelectionCleared() {}
  
  @Override
  public final void onSearchStarted() {}
  
  @Override
  public final void onSearchFinished() {}
  
  @Override
  public final void onHandleDragStarted() {}
  
  @Override
  public final void onHandleDragFinished() {}
}
