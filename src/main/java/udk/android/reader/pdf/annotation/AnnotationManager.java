/*
 * Keeps an in-memory, per-page cache of a PDF document's annotations and sends every annotation
 * edit through the PDF object, then updates the cache, optionally refreshes the document and
 * notifies the registered AnnotationListeners. New annotations take one of two paths. Text notes,
 * file attachments and text-markup ranges are written to the PDF at once. Ink, image and shape
 * annotations are only cached at first, and are later written by commitPendingNote,
 * commitImageAnnotation or commitShapeAnnotation. Most style setters also store the chosen value
 * in LibConfiguration and persist it with saveSetting, so the next annotation of that kind starts
 * with it. Cache entries are tied to a document id, and successful additions are recorded as
 * page#@id strings that undoLast deletes while undo is enabled.
 */
package udk.android.reader.pdf.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.env.SettingKeys;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PDFException;
import udk.android.reader.pdf.PageCache;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.action.ActionHandler;
import udk.android.reader.res.RequestCodes;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;
import udk.android.util.SystemUtil;
import udk.android.util.ValueUtil;

/**
 * 管理文档各页标注的缓存、增删改以及相关事件的分发
 */
public final class AnnotationManager implements PdfListener {
    /**
     * 已经显示链接标记颜色的页面
     */
    private List<Integer> markedPages;
    /**
     * 按页缓存的标注
     */
    private SparseArray<PageCache> pageCaches;

    /**
     * Document id that markedPages belongs to; updateMarkers empties the list whenever pdf reports
     * a different id.
     */
    private String shownDocumentId;
    /**
     * 当前选中的标注
     */
    private Annotation selectedAnnotation;
    /**
     * Document id the pageCaches entries belong to. isPageCached, cacheAnnotation and refreshPage
     * compare it with pdf.getDocumentId() and clear every page cache on a mismatch, so pages of
     * one document are not served for another.
     */
    private String cachedDocumentId;
    /** The document and its saved version whose annotations the caches hold (onDocumentLoaded) */
    private String cachedDocumentKey;
    /**
     * Package-private; every change made here is written through this document, and it is also
     * handed to the action handler and listeners created in this class.
     */
    PDF pdf;
    /**
     * 正在绘制、尚未提交的手绘标注
     */
    private Annotation pendingNote;
    /**
     * 撤销记录,每项格式为 "页码#@标注id"
     */
    private LinkedList<String> undoHistory;

    /**
     * Observers notified in registration order; addListener skips one that is already present.
     */
    private List<AnnotationListener> listeners;

    /**
     * When non-null, refreshPage stores the cache this provider creates in place of the one just
     * read from pdf.
     */
    private PageProvider pageProvider;

    /**
     * Registers itself with pdf for document and page events. undoHistory stays null here, so
     * additions are not recorded until enableUndo is called.
     */
    public AnnotationManager(PDF pdf) {
        this.pdf = pdf;
        pdf.addListener(this);
        this.pageCaches = new SparseArray<PageCache>();
        this.markedPages = new ArrayList<Integer>();
        this.listeners = new ArrayList<AnnotationListener>();
    }

    /**
     * 去加一个备注
     */
    public ReplyAnnotation addReply(int page, int index, String name, String text, Context context) {
        // Only asks pdf to attach the reply to the annotation at index on page; unlike the other
        // add methods it does not cache the reply, notify listeners or record undo.
        ReplyAnnotation replyAnnotation = new ReplyAnnotation(pdf, page);
        // initNewAnnotation gives a UUID, the default subject and deviceName as author; the author
        // is then overwritten with the given name.
        AnnotationManager.initNewAnnotation(replyAnnotation);
        // 设置
        replyAnnotation.setAuthor(name);
        replyAnnotation.setContents(text);
        if (pdf.addReply(page, index, replyAnnotation)) {
            // The name becomes the default author (deviceName) only when a context is given to
            // persist it; a null context leaves the settings untouched.
            if (context != null) {
                LibConfiguration.deviceName = name;
                LibConfiguration.saveSetting(context, SettingKeys.DEVICE_NAME, LibConfiguration.deviceName);
            }
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
        } else {
            // A refused reply is reported as null.
            replyAnnotation = null;
        }
        return replyAnnotation;
    }

    /**
     * Places a note icon at view point (x, y) for the given zoom. Note that contents becomes the
     * subject and text becomes the contents. Returns null when pdf refuses it.
     */
    public IconAnnotation addTextNote(String contents, String text, int page, float zoom, int x, int y) {
        IconAnnotation annotation = null;
        // Icon name and colour come from noteLabel and highlightColor, the values setIconName and
        // applyAnnotationColor store for icon notes.
        annotation = new IconAnnotation(pdf, page, null, LibConfiguration.noteLabel);
        annotation.setColor(LibConfiguration.highlightColor);
        AnnotationManager.initNewAnnotation(annotation);
        if (contents != null) {
            annotation.setSubject(contents);
        }
        // The text is written only after pdf has accepted the annotation, because
        // updateAnnotationContents writes to pdf with updateContents.
        if (pdf.addAnnotation(annotation, zoom, x, y)) {
            if (ValueUtil.isNotEmpty(text)) {
                // notify is false because onAdded below already announces the new note, so
                // listeners get no extra onChanged.
                this.updateAnnotationContents(annotation, text, false);
            }
            // Cached only after pdf accepted it, so a refused note never enters the cache.
            this.cacheAnnotation(annotation);
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            // Recorded last; the entry uses the page and the UUID set by initNewAnnotation.
            recordUndo(annotation);
        } else {
            annotation = null;
        }
        return annotation;
    }

    /**
     * Same as addLineAnnotation, with an open arrow at the start and no head at the end; the line
     * is only cached until commitShapeAnnotation.
     */
    public LineAnnotation addArrowAnnotation(int page) {
        LineAnnotation line = this.addLineAnnotation(page);
        line.setStartHead("OpenArrow");
        return line;
    }

    public LineAnnotation addLineAnnotation(int page) {
        // Both ends start as "None" and the point arguments are null until the line is drawn.
        LineAnnotation line = new LineAnnotation(pdf, page, null, null, "None", "None");
        // Stroke colour, fill flag, fill colour and width come from backgroundColor, boldText,
        // lineColor and lineWidth, the shape defaults kept by applyAnnotationColor,
        // setAnnotationAppearance and setAnnotationLineWidth.
        line.setColor(LibConfiguration.backgroundColor);
        line.setFillEnabled(LibConfiguration.boldText);
        // The fill colour is given the annotation's own opacity through GeometryUtil.withAlpha.
        line.setFillColor(GeometryUtil.withAlpha(LibConfiguration.lineColor, line.getOpacity()));
        line.setLineWidth(LibConfiguration.lineWidth);
        // Only cached here; commitShapeAnnotation writes it to pdf later, or drops it from the
        // cache if pdf refuses it.
        this.prepareAndCache(line);
        return line;
    }

    public ImageAnnotation addImageAnnotation(int page, Bitmap image) {
        // Cached only; commitImageAnnotation later writes the image to pdf.
        ImageAnnotation annotation = new ImageAnnotation(pdf, page, null);
        annotation.setBitmap(image);
        this.prepareAndCache(annotation);
        return annotation;
    }

    /**
     * Starts a freehand note that is visible through the cache while strokes are added, but not
     * yet in pdf. Its colour and width come from textColor and textSize, which
     * applyAnnotationColor and setAnnotationLineWidth store for ink.
     */
    public InkAnnotation addInkNote(int page) {
        InkAnnotation annotation = new InkAnnotation(pdf, page, null, false);
        annotation.setColor(LibConfiguration.textColor);
        annotation.setLineWidth(LibConfiguration.textSize);
        AnnotationManager.initNewAnnotation(annotation);
        this.cacheAnnotation(annotation);
        // Only one pending note is tracked; a second call replaces this reference, and the earlier
        // note stays in the cache.
        pendingNote = annotation;
        return annotation;
    }

    /**
     * Discards a note that was never written: it leaves the cache and pendingNote is reset, and
     * pdf is not touched.
     */
    public void clearPendingNote(InkAnnotation annotation) {
        this.uncacheAnnotation(annotation);
        pendingNote = null;
    }

    public InkAnnotation commitPendingNote(InkAnnotation annotation) {
        // Marked completed before adding, and it stays marked even if pdf refuses it.
        annotation.setCompleted(true);
        // On failure the note leaves the cache and null is returned; pendingNote is reset only on
        // success.
        if (!pdf.addAnnotation(annotation)) {
            this.uncacheAnnotation(annotation);
            annotation = null;
        } else {
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            this.notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            pendingNote = null;
            recordUndo(annotation);
        }
        return annotation;
    }

    /**
     * 아직 문서에 넣지 않은 변경(획이 있는 손글씨 메모)이 있으면 true
     */
    public boolean isModified() {
        InkAnnotation ink = getPendingNote();
        return ink != null && ink.hasStrokes();
    }

    /**
     * 아직 넣지 않은 변경을 문서에 넣는다: 획이 있는 손글씨 메모는 넣고, 빈 메모는 버린다.
     */
    public void commitChanges() {
        InkAnnotation ink = getPendingNote();
        if (ink != null && ink.hasStrokes()) {
            commitPendingNote(ink);
        } else if (ink != null) {
            // A pending note without strokes is removed from the cache instead of being written as
            // an empty annotation.
            clearPendingNote(ink);
        }
    }

    /**
     * 주석의 동작(링크의 URI, 페이지 이동 등)을 실행한다.
     */
    public void performAction(Context context, Annotation annotation) {
        // A new handler is built for each call, and its results go through a ContextActionListener
        // bound to the given context.
        ActionHandler handler = new ActionHandler(pdf);
        handler.setListener(new ContextActionListener(context, pdf));
        handler.runAnnotationActions(annotation);
    }

    public void showAddDialog(final Context context, String contents, final int page, final float zoom, final int x, final int y) {
        // The same BooleanHolder is passed to the task run under the progress message and to its
        // callback, so both work on one flag.
        BooleanHolder status = new BooleanHolder<>();
        AsyncUtil.runWithProgress(context, RequestCodes.MSG_PROCESSING,
                new AddAnnotationTask(this, status, contents, page, zoom, x, y),
                new AddAnnotationCallback(this, status));
    }

    public void setFreeTextFontSize(Context context, FreeTextAnnotation annotation, float fontSize) {
        // The new size is written to pdf and then kept as fontSizeLarge, the size addFreeTextBox
        // gives new boxes. saveSetting is called here without a null check on context.
        annotation.setFontSize(fontSize);
        pdf.updateFontSize(annotation);
        LibConfiguration.fontSizeLarge = fontSize;
        LibConfiguration.saveSetting(context, SettingKeys.FONT_SIZE_LARGE, LibConfiguration.fontSizeLarge);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        notifyChanged(change);
    }

    /**
     * The name is stored as `noteLabel`, which `addTextNote` passes to new icon
     * annotations.
     */
    public void setIconName(Context context, IconAnnotation annotation, String iconName) {
        annotation.setIconName(iconName);
        pdf.updateIconName(annotation);
        LibConfiguration.noteLabel = iconName;
        // Persists the label that addTextNote uses for new notes.
        LibConfiguration.saveSetting(context, SettingKeys.NOTE_LABEL, LibConfiguration.noteLabel);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        notifyChanged(change);
    }

    /**
     * Writes width and border style to pdf, then keeps the width as the default for the
     * annotation's kind.
     */
    public void setAnnotationLineWidth(Context context, Annotation annotation, float lineWidth, int borderStyle) {
        annotation.setLineWidth(lineWidth);
        annotation.setBorderStyle(borderStyle);
        pdf.updateBorder(annotation);
        // Branch order matters. Ink sets textSize, which addInkNote uses as stroke width. Square,
        // Circle or Line set lineWidth. FreeText sets freeTextLineWidth. Any other kind, such as a
        // highlight, stores nothing.
        if (annotation instanceof InkAnnotation) {
            LibConfiguration.textSize = lineWidth;
            LibConfiguration.saveSetting(context, SettingKeys.TEXT_SIZE, LibConfiguration.textSize);
            // 圆 直线 方形
        } else if (!(annotation instanceof SquareAnnotation) && !(annotation instanceof CircleAnnotation)
                && !(annotation instanceof LineAnnotation)) {
            if (annotation instanceof FreeTextAnnotation) {
                LibConfiguration.freeTextLineWidth = lineWidth;
                LibConfiguration.saveSetting(context, SettingKeys.FREE_TEXT_LINE_WIDTH, LibConfiguration.freeTextLineWidth);
            }
        } else {
            LibConfiguration.lineWidth = lineWidth;
            LibConfiguration.saveSetting(context, SettingKeys.LINE_WIDTH, LibConfiguration.lineWidth);
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        notifyChanged(change);
    }

    public void deleteAnnotations(List<Annotation> annotations) {
        if (!ValueUtil.isEmpty(annotations)) {
            // Example: deleting four annotations with refreshing on gives one refresh at the end
            // instead of four, because the flag is off while deleteAnnotation runs and is restored
            // before the final check. A null or empty list does nothing.
            boolean refreshOnAnnotationChange = LibConfiguration.refreshOnAnnotationChange;
            // 批量删除期间暂不刷新
            LibConfiguration.refreshOnAnnotationChange = false;
            for (int i = 0; i < annotations.size(); i++) {
                Annotation annotation = annotations.get(i);
                deleteAnnotation(annotation);
            }
            LibConfiguration.refreshOnAnnotationChange = refreshOnAnnotationChange;
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
        }
    }

    public void setSelectedAnnotation(Annotation annotation) {
        // Selecting the already selected annotation, or null twice, does nothing and fires no
        // onSelected.
        if (selectedAnnotation != annotation) {
            if (annotation != null && (!annotation.isDetailLoaded())) {
                // A newly selected annotation whose details are not loaded gets them through
                // removeFromPdf, which calls pdf.loadDetails.
                removeFromPdf(annotation);
            }
            AnnotationChange change = new AnnotationChange();
            change.previous = selectedAnnotation;
            change.annotation = annotation;
            for (AnnotationListener listener : listeners) {
            }
            // The field is updated before onSelected, so a listener calling getSelectedAnnotation
            // sees the new selection; change.previous holds the old one.
            selectedAnnotation = annotation;
            for (AnnotationListener listener : listeners) {
                listener.onSelected(change);
            }
        }
    }

    public void clearSelection() {
        // onSelected with a null annotation fires only when something was selected.
        if (hasSelectedAnnotation()) {
            setSelectedAnnotation((Annotation) null);
        }
    }

    public boolean hasSelectedAnnotation() {
        return selectedAnnotation != null;
    }

    public Annotation getSelectedAnnotation() {
        return selectedAnnotation;
    }

    /**
     * 唤起编辑作者和内容的对话框
     */
    public void showEditDialog(final Context context, Annotation annotation, Runnable runnable) {
        // Padding is 5 units converted by scaleDimension and applied on all four sides.
        final int pad = (int) LibConfiguration.scaleDimension(5.0F);
        LinearLayout editLayout = new LinearLayout(context);
        editLayout.setOrientation(LinearLayout.VERTICAL);
        editLayout.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 姓名配置
        final EditText nameEdit = new EditText(context);
        nameEdit.setHint(RequestCodes.HINT_AUTHOR);
        // Prefilled with deviceName. With lockAuthorName set, the field cannot take focus, so the
        // name cannot be typed over.
        nameEdit.setText(LibConfiguration.deviceName);
        nameEdit.setSingleLine(true);
        if (LibConfiguration.lockAuthorName) {
            nameEdit.setFocusable(false);
            nameEdit.setFocusableInTouchMode(false);
        }
        editLayout.addView(nameEdit, params);
        // 备注配置
        final EditText contentsEdit = new EditText(context);
        contentsEdit.setHint(RequestCodes.HINT_CONTENTS);
        editLayout.addView(contentsEdit, params);

        // The white background is applied only when SystemUtil reports the theme needs it.
        if (SystemUtil.needWhiteBackgroundForTheme(context)) {
            editLayout.setBackgroundColor(Color.WHITE);
        }
        // Only a positive button is set; AnnotationEditClickListener gets both fields, the
        // annotation, the context and runnable to apply the edit.
        AlertDialog.Builder editDialog = new AlertDialog.Builder(context).setTitle(RequestCodes.LABEL_NOTE)
                .setView(editLayout).setPositiveButton(RequestCodes.BTN_OK,
                        new AnnotationEditClickListener(this, nameEdit, contentsEdit, annotation, context, runnable));
        editDialog.show();
        // Focus is requested after show, which places the cursor in the contents field instead of
        // the name.
        contentsEdit.requestFocus();
    }

    /**
     * 修改某个注释的作者,然后刷新
     */
    public void setAnnotationTitle(Context context, Annotation annotation, String name) {
        // Only refreshes the document; no listener is notified. A null context keeps the name from
        // becoming the saved default author.
        annotation.setAuthor(name);
        pdf.updateAuthor(annotation);
        if (context != null) {
            LibConfiguration.deviceName = name;
            LibConfiguration.saveSetting(context, SettingKeys.DEVICE_NAME, LibConfiguration.deviceName);
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
    }

    public void setAnnotationText(Annotation annotation, String text) {
        // Writes the subject, not the contents, and notifies no listener.
        annotation.setSubject(text);
        pdf.updateSubject(annotation);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
    }

    /**
     * Callers pass notify false when they announce the annotation another way, as addTextNote does
     * with onAdded.
     */
    public void updateAnnotationContents(Annotation annotation, String contents, boolean notify) {
        annotation.setContents(contents);
        pdf.updateContents(annotation);
        if (annotation instanceof FreeTextAnnotation) {
            // A free-text box is refitted to its new text: the fitting rect is computed at render
            // scale, converted back to page space by toPageRect, and only then written with
            // updateRect.
            float scale = pdf.getRenderScale();
            if (((FreeTextAnnotation) annotation).needsResize(scale)) {
                RectF rect = ((FreeTextAnnotation) annotation).computeFitRect(scale);
                annotation.setRect(pdf.toPageRect(annotation.getPage(), scale, rect));
                pdf.updateRect(annotation);
            }
            // Nested in the free-text branch, so it applies only to widgets that are also
            // FreeTextAnnotation; a required field is drawn black when its value is valid and red
            // otherwise, checked on every edit.
            if (annotation instanceof FormFieldWidgetAnnotation) {
                FormFieldWidgetAnnotation fieldWidget = (FormFieldWidgetAnnotation) annotation;
                if (fieldWidget.hasFormField() && fieldWidget.getFormField().isRequired()) {
                    fieldWidget.setTextColor(fieldWidget.isFormValueValid() ? Color.BLACK : Color.RED);
                    pdf.updateTextColor(fieldWidget);
                }
            }
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        if (notify) {
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyChanged(change);
        }
    }

    public void repositionAnnotation(Annotation annotation) {
        // Ink and lines store their points, every other kind its position; bounds are recomputed
        // only after pdf has the new geometry.
        if (annotation instanceof InkAnnotation) {
            pdf.updatePoints((InkAnnotation) annotation);
        } else if (annotation instanceof LineAnnotation) {
            pdf.updatePoints((LineAnnotation) annotation);
        } else {
            pdf.updatePosition(annotation);
        }
        annotation.refreshBounds();
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        notifyChanged(change);
        // In dual-page mode an annotation dragged past its page edge onto the facing page is moved
        // there.
        if (LibConfiguration.dualPageMode) {
            // 标注被拖出当前页时,移到对面的页上
            boolean isLeft = pdf.isLeftPage(annotation.getPage());
            // Width of the annotation's page at scale 1, taken before any relocation and used as
            // the horizontal shift.
            int pageXOffset = pdf.getPageWidth(annotation.getPage(), 1.0F);
            int currentPageIndex = pdf.getFacingPage(annotation.getPage());
            // Example: a left page 600 wide and bounds starting at 650 move the annotation to the
            // facing page and shift it by -600, so it starts at 50. On a right page, bounds ending
            // at -20 are shifted by +600 and end at 580.
            if ((isLeft) && annotation.getBounds(1.0F).left > pageXOffset) {
                relocateAnnotation(annotation, currentPageIndex);
                annotation.moveHorizontally((float) (0 - pageXOffset));
                // The recursive call writes the shifted geometry on the new page and notifies
                // again; the selection is then cleared.
                repositionAnnotation(annotation);
                clearSelection();
            } else if ((!isLeft) && annotation.getBounds(1.0F).right < 0.0F) {
                relocateAnnotation(annotation, currentPageIndex);
                annotation.moveHorizontally((float) pageXOffset);
                repositionAnnotation(annotation);
                clearSelection();
            }
        }
    }

    /**
     * 把标注移到另一页
     */
    private void relocateAnnotation(Annotation annotation, int pageIndex) {
        // The cache entry is removed before the page changes, because uncacheAnnotation finds the
        // cache through getPage(); in the other order it would search the new page's cache.
        this.uncacheAnnotation(annotation);
        // Widgets only get a new page number here; every other kind is moved inside pdf by
        // moveToPage.
        if (annotation instanceof AbstractWidgetAnnotation) {
            annotation.setPage(pageIndex);
        } else {
            pdf.moveToPage(annotation, pageIndex);
        }
        this.cacheAnnotation(annotation);
    }

    public void addListener(AnnotationListener listener) {
        // contains uses equals, so an equal listener is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AnnotationListener listener) {
        listeners.remove(listener);
    }

    public void showNoteMenu(final Context context, final ReplyAnnotation replyAnnotation,
                             final Runnable waitTask) {
        // Example: a note that has replies gets a menu with only the note entry; without replies
        // it also gets delete. The listener receives the same list to map a clicked position to
        // its entry.
        final List<String> optionTitle = new ArrayList<String>();
        optionTitle.add(RequestCodes.LABEL_NOTE);
        if (!replyAnnotation.hasReplies()) {
            optionTitle.add(RequestCodes.LABEL_DELETE);
        }
        new AlertDialog.Builder(context).setItems(optionTitle.toArray(new String[0]),
                        new AnnotationMenuClickListener(this, optionTitle, context, replyAnnotation, waitTask))
                .show();
    }

    /**
     * 切换某页链接标记的显示颜色
     */
    public void updateMarkers(int page) {
        // Each call flips the page's link markers. A page not in `markedPages` gets the mark
        // colour and is added; a page already in it gets colour 0 and is removed. The list is
        // reset when a different document is shown.
        if (LibConfiguration.showLinkMarkers) {
            if (!pdf.getDocumentId().equals(shownDocumentId)) {
                markedPages.clear();
                shownDocumentId = pdf.getDocumentId();
            }
            // true when the page is not marked yet, so this call marks it; false means this call
            // unmarks it.
            boolean isHidden = !markedPages.contains(page);
            if (LibConfiguration.showLinkMarkers) {
                List<Annotation> annoList = getMarkersOnPage(page);
                // If the page has no link annotations, nothing changes and `markedPages` is left
                // as it was.
                if (!ValueUtil.isEmpty(annoList)) {
                    // getMarkersOnPage returns only LinkAnnotation instances, so the cast below
                    // holds.
                    for (Annotation annotation : annoList) {
                        ((LinkAnnotation) annotation).setFillColor(isHidden ? 0x22880055 : 0);
                    }
                    if (isHidden) {
                        if (!markedPages.contains(page)) {
                            markedPages.add(page);
                        }
                    } else {
                        // Wrapping page in an Integer selects List.remove(Object); remove(page)
                        // would remove by index, so page 3 would remove the fourth entry.
                        markedPages.remove(new Integer(page));
                    }
                    // One onChanged event carries the whole list through annotations, not one
                    // event per link.
                    AnnotationChange annotationChange = new AnnotationChange();
                    annotationChange.annotations = annoList;
                    notifyChanged(annotationChange);
                }
            }
        }
    }

    /**
     * 应用一下标记的颜色
     */
    public void applyMarkerColor(LinkAnnotation marker) {
        // Does nothing and fires nothing while showLinkMarkers is off.
        if (LibConfiguration.showLinkMarkers) {
            marker.setFillColor(0x22880055);
            AnnotationChange change = new AnnotationChange();
            change.annotation = marker;
            notifyChanged(change);
        }
    }

    /**
     * 唤起一个确定是否要删除的对话框
     */
    public void showConfirmDialog(Context context, Annotation target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder dialog = builder.setMessage(RequestCodes.MSG_CONFIRM_DELETE);
        // Cancel has no listener; OK hands target to DeleteConfirmListener.
        dialog.setPositiveButton(RequestCodes.BTN_OK,
                        new DeleteConfirmListener(this, target))
                .setNegativeButton(RequestCodes.BTN_CANCEL, null).show();
    }

    /**
     * Same flow as addTextNote for a file attachment: icon attachmentIconName and colour
     * noteColor. Cached, announced and recorded for undo only when pdf accepts it; otherwise null
     * is returned.
     */
    public FileAttachmentAnnotation addFileAttachmentAnnotation(String name, int page, float scale, int x, int y) {
        FileAttachmentAnnotation annotation = null;
        annotation = new FileAttachmentAnnotation(pdf, page, null, LibConfiguration.attachmentIconName);
        annotation.setFileName(name);
        annotation.setColor(LibConfiguration.noteColor);
        AnnotationManager.initNewAnnotation(annotation);
        if (pdf.addAnnotation(annotation, scale, x, y)) {
            this.cacheAnnotation(annotation);
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            recordUndo(annotation);
        } else {
            annotation = null;
        }
        return annotation;
    }

    public MarkupAnnotation addHighlightAnnotation(int page, PdfPosition startPosition, PdfPosition endPosition) {
        // Default colour menuColor, the value applyAnnotationColor stores for highlights;
        // strikeout uses selectionColor and underline uses bookmarkColor in the same way.
        HighlightAnnotation annotation = new HighlightAnnotation(pdf, page, null, null);
        annotation.setColor(LibConfiguration.menuColor);
        return addAnnotationOnRange(annotation, startPosition, endPosition);
    }

    public MarkupAnnotation addStrikeoutAnnotation(int page, PdfPosition startPosition, PdfPosition endPosition) {
        StrikeOutAnnotation annotation = new StrikeOutAnnotation(pdf, page, null, null);
        annotation.setColor(LibConfiguration.selectionColor);
        return addAnnotationOnRange(annotation, startPosition, endPosition);
    }

    public MarkupAnnotation addUnderlineAnnotation(int page, PdfPosition startPosition, PdfPosition endPosition) {
        UnderlineAnnotation underline = new UnderlineAnnotation(pdf, page, null, null);
        underline.setColor(LibConfiguration.bookmarkColor);
        return addAnnotationOnRange(underline, startPosition, endPosition);
    }

    public String getMarkedText(MarkupAnnotation annotation) {
        // Joins the parts without a separator, e.g. ["Hello ", "world"] gives "Hello world"; no
        // parts gives null.
        List<String> texts = pdf.getMarkupTexts(annotation);
        String text;
        if (ValueUtil.isNotEmpty(texts)) {
            StringBuffer buffer = new StringBuffer();
            for (String part : texts) {
                buffer.append(part);
            }
            text = buffer.toString();
        } else {
            text = null;
        }
        return text;
    }

    public SquareAnnotation addSquareAnnotation(int page) {
        // Uses the same shape defaults as addLineAnnotation and is only cached until
        // commitShapeAnnotation.
        SquareAnnotation annotation = new SquareAnnotation(pdf, page, null);
        annotation.setColor(LibConfiguration.backgroundColor);
        annotation.setFillEnabled(LibConfiguration.boldText);
        annotation.setFillColor(GeometryUtil.withAlpha(LibConfiguration.lineColor, annotation.getOpacity()));
        annotation.setLineWidth(LibConfiguration.lineWidth);
        this.prepareAndCache(annotation);
        return annotation;
    }

    public CircleAnnotation addCircleAnnotation(int page) {
        // Same defaults and flow as addSquareAnnotation.
        CircleAnnotation annotation = new CircleAnnotation(pdf, page, null);
        annotation.setColor(LibConfiguration.backgroundColor);
        annotation.setFillEnabled(LibConfiguration.boldText);
        annotation.setFillColor(GeometryUtil.withAlpha(LibConfiguration.lineColor, annotation.getOpacity()));
        annotation.setLineWidth(LibConfiguration.lineWidth);
        this.prepareAndCache(annotation);
        return annotation;
    }

    public FreeTextAnnotation addFreeTextBox(int page) {
        // Defaults are fontSizeLarge, underlineColor, italicText as the fill flag, strikeColor as
        // fill colour and freeTextLineWidth, the values the free-text branches of the setters
        // store.
        FreeTextAnnotation annotation = new FreeTextAnnotation(pdf, page, null);
        annotation.setFontSize(LibConfiguration.fontSizeLarge);
        annotation.setColor(LibConfiguration.underlineColor);
        annotation.setFillEnabled(LibConfiguration.italicText);
        annotation.setFillColor(GeometryUtil.withAlpha(LibConfiguration.strikeColor, annotation.getOpacity()));
        annotation.setLineWidth(LibConfiguration.freeTextLineWidth);
        this.prepareAndCache(annotation);
        return annotation;
    }

    /**
     * Applied to each annotation this class creates: user-created flag, default subject, a fresh
     * random UUID and deviceName as author. The UUID is what undo entries refer to.
     */
    private static void initNewAnnotation(Annotation annotation) {
        annotation.setCreatedByUser(true);
        annotation.setSubject(annotation.getDefaultSubject());
        annotation.setId(UUID.randomUUID().toString());
        annotation.setAuthor(LibConfiguration.deviceName);
    }

    public void ensureUniqueId(Annotation annotation) {
        // Only an id that isNotEmpty rejects is replaced by a new UUID, which is then written to
        // pdf; an existing id is kept.
        if (!ValueUtil
                .isNotEmpty(annotation.getId())) {
            annotation.setId(UUID.randomUUID().toString());
            pdf.updateId(annotation);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
        }
    }

    /**
     * Same sequence as deleteAnnotation, but through pdf.removeAnnotation, which may throw
     * PDFException; by then the selection is cleared and the cache entry is gone.
     */
    public void removeAnnotation(Annotation annotation) throws PDFException {
        // Clearing first makes onSelected report this annotation as previous before onRemoved is
        // fired.
        if (annotation == selectedAnnotation) {
            clearSelection();
        }
        this.uncacheAnnotation(annotation);
        pdf.removeAnnotation(annotation);
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        for (AnnotationListener listener : listeners) {
            listener.onRemoved(change);
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
    }

    /**
     * Also used by deleteAnnotations and undoLast; the annotation leaves the cache before pdf
     * deletes it.
     */
    public void deleteAnnotation(Annotation annotation) {
        if (annotation == selectedAnnotation) {
            clearSelection();
        }
        this.uncacheAnnotation(annotation);
        pdf.deleteAnnotation(annotation);
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        for (AnnotationListener listener : listeners) {
            listener.onRemoved(change);
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
    }

    public void setAnnotationHidden(Annotation annotation, boolean hidden) {
        // Only notifies listeners; the document is not refreshed here.
        pdf.setHidden(annotation, hidden);
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        notifyChanged(change);
    }

    public void setAnnotationAngle(Annotation annotation, int angle) {
        // The angle goes to pdf through updateRotation, then the document refreshes and listeners
        // get onChanged.
        annotation.setRotation(angle);
        pdf.updateRotation(annotation);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange annotationChange = new AnnotationChange();
        annotationChange.annotation = annotation;
        notifyChanged(annotationChange);
    }

    public void setAnnotationColor(Context context, Annotation annotation, int color) {
        // Delegates to applyAnnotationColor.
        applyAnnotationColor(context, annotation, color);
        return;
    }

    public void setAnnotationAppearance(Context context, Annotation annotation,
                                        boolean fillEnabled, int color) {
        // The fill colour is given the annotation's opacity. With a context, squares and circles
        // store boldText and lineColor, the defaults of new squares, circles and lines; free text
        // stores italicText and strikeColor. Any other kind stores nothing.
        annotation.setFillEnabled(fillEnabled);
        annotation.setFillColor(GeometryUtil.withAlpha(color, annotation.getOpacity()));
        pdf.updateFill(annotation);
        if (context != null) {
            if (annotation instanceof SquareAnnotation) {
                LibConfiguration.boldText = fillEnabled;
                LibConfiguration.lineColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.BOLD_TEXT, LibConfiguration.boldText);
                LibConfiguration.saveSetting(context, SettingKeys.LINE_COLOR, LibConfiguration.lineColor);
            } else if (annotation instanceof CircleAnnotation) {
                LibConfiguration.boldText = fillEnabled;
                LibConfiguration.lineColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.BOLD_TEXT, LibConfiguration.boldText);
                LibConfiguration.saveSetting(context, SettingKeys.LINE_COLOR, LibConfiguration.lineColor);
            } else if (annotation instanceof FreeTextAnnotation) {
                LibConfiguration.italicText = fillEnabled;
                LibConfiguration.strikeColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.ITALIC_TEXT, LibConfiguration.italicText);
                LibConfiguration.saveSetting(context, SettingKeys.STRIKE_COLOR, LibConfiguration.strikeColor);
            }
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = annotation;
        this.notifyChanged(change);
    }

    /**
     * 按类型筛选某页的标注,typeList 为 null 时返回全部
     */
    private synchronized List<Annotation> findAnnotationsOnPage(int pageIndex, List<Class<? extends Annotation>> typeList) {
        List<Annotation> foundList = null;
        List<Annotation> list = this.getPageAnnotations(pageIndex);
        if (!ValueUtil.isEmpty(list)) {
            foundList = new ArrayList<Annotation>();
            for (Annotation annotation : list) {
                String key = null;
                if (!ValueUtil.isEmpty(key)) {
                    String theKey = (String) key;
                    boolean ready = !annotation.hasDetails();
                    // 详细信息未加载时,临时加载一次
                    if (ready) {
                        this.removeFromPdf(annotation);
                    }

                    boolean matched = false;
                    theKey = theKey.toLowerCase();
                    matched = (((annotation.getContents() != null) && (annotation.getContents().toLowerCase().indexOf(
                            theKey) >= 0))
                            || ((annotation.getSubject() != null) && (annotation.getSubject()
                            .toLowerCase().indexOf(theKey) >= 0)) || ((annotation.getAuthor() != null) && (annotation
                            .getAuthor().toLowerCase().indexOf(theKey) >= 0)));
                    // 用完后释放临时加载的详细信息
                    if (ready) {
                        pdf.releaseDetails(annotation);
                    }

                    if (!matched) {
                        continue;
                    }
                }
                if (typeList == null) {
                    foundList.add(annotation);
                } else {
                    for (Class<? extends Annotation> clz : typeList) {
                        if (clz == annotation.getClass()) {
                            foundList.add(annotation);
                            break;
                        }
                    }
                }
            }
        }
        return foundList;
    }

    public List<Annotation> getMarkersOnPage(int page) {
        // An uncached page is loaded first, firing onLoaded; the result may still be null when the
        // page has no annotations.
        if (!isPageCached(page)) {
            loadPageCache(page, true);
        }
        List<Class<? extends Annotation>> types = new ArrayList<Class<? extends Annotation>>();
        types.add(LinkAnnotation.class);
        return findAnnotationsOnPage(page, types);
    }

    public List<ReplyAnnotation> getReplies(Annotation annotation) {
        // Replies come straight from pdf, not from the page cache.
        return pdf.getReplies(annotation);
    }

    public synchronized List<Annotation> getPageAnnotations(int page) {
        // null when the page has no cache, because it was never loaded or was cleared.
        PageCache pageCache = pageCaches.get(page);
        return (pageCache == null ? null : pageCache.getAnnotations());
    }

    /**
     * 是否已经给某页加了缓存
     */
    public boolean isPageCached(int page) {
        // Also clears every cache when the document id changed, so the first call after a document
        // switch discards the old pages. A page counts as cached only when its cache exists and
        // isLoaded.
        if (!pdf.getDocumentId().equals(cachedDocumentId)) {
            synchronized (pageCaches) {
                pageCaches.clear();
            }
            cachedDocumentId = pdf.getDocumentId();
        }
        PageCache pageCache = pageCaches.get(page);
        boolean cached = (pageCache != null) && pageCache.isLoaded();
        return cached;
    }

    public void applyAnnotationColor(Context context, Annotation target, int color) {
        // With a context the colour becomes the default for its kind: highlight → menuColor,
        // underline → bookmarkColor, strikeout → selectionColor, icon → highlightColor, ink →
        // textColor, square/circle/line → backgroundColor, free text → underlineColor. The first
        // matching branch wins.
        target.setColor(color);
        pdf.updateColor(target);
        if (context != null) {
            if (target instanceof HighlightAnnotation) {
                LibConfiguration.menuColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.MENU_COLOR, LibConfiguration.menuColor);
            } else if (target instanceof UnderlineAnnotation) {
                LibConfiguration.bookmarkColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.BOOKMARK_COLOR, LibConfiguration.bookmarkColor);
            } else if (target instanceof StrikeOutAnnotation) {
                LibConfiguration.selectionColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.SELECTION_COLOR, LibConfiguration.selectionColor);
            } else if (target instanceof IconAnnotation) {
                LibConfiguration.highlightColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.HIGHLIGHT_COLOR, LibConfiguration.highlightColor);
            } else if (target instanceof InkAnnotation) {
                LibConfiguration.textColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.TEXT_COLOR, LibConfiguration.textColor);
                // 圆 直线 方形
            } else if (target instanceof SquareAnnotation || target instanceof CircleAnnotation || target instanceof LineAnnotation) {
                LibConfiguration.backgroundColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.BACKGROUND_COLOR, LibConfiguration.backgroundColor);
            } else if (target instanceof FreeTextAnnotation) {
                LibConfiguration.underlineColor = color;
                LibConfiguration.saveSetting(context, SettingKeys.UNDERLINE_COLOR, LibConfiguration.underlineColor);
            }
        }
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange change = new AnnotationChange();
        change.annotation = target;
        this.notifyChanged(change);
    }

    public Annotation findAnnotation(int page, int index) {
        // Returns the first annotation in the page's cache with this index that also reports this
        // page, a check findAnnotationByIndex skips; null if none or the page is not cached.
        Annotation found = null;
        List<Annotation> list = this.getPageAnnotations(page);
        if (ValueUtil.isNotEmpty(list)) {
            for (Annotation annotation : list) {
                if (annotation.getPage() == page && annotation.getIndex() == index) {
                    found = annotation;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * 根据下标去找到需要的注解
     */
    public synchronized Annotation findAnnotationByIndex(int pageIndex, int index) {
        // Locks this; returns the first annotation in the page's cache with the index, or null.
        Annotation found = null;
        List<Annotation> list = this.getPageAnnotations(pageIndex);
        if (ValueUtil.isNotEmpty(list)) {
            for (Annotation annotation : list) {
                if (annotation.getIndex() == index) {
                    found = annotation;
                    break;
                }
            }
        }
        return found;
    }


    private void cacheAnnotation(Annotation annotation) {
        // Locks pageCaches, then the page's cache. The page's existing annotations are loaded
        // first, without firing events, so the new one joins a complete list; isPageCached
        // re-enters the same monitor, which Java allows.
        synchronized (pageCaches) {
            if (!pdf.getDocumentId().equals(cachedDocumentId)) {
                pageCaches.clear();
                cachedDocumentId = pdf.getDocumentId();
            }
            if (!this.isPageCached(annotation.getPage())) {
                loadPageCache(annotation.getPage(), false);
            }
            PageCache pageCache = pageCaches.get(annotation.getPage());
            // If loading left no cache for the page, an empty DEFAULT_TYPE cache is created so the
            // annotation still has a home.
            if (pageCache == null) {
                pageCache = new PageCache(PageCache.DEFAULT_TYPE);
                pageCaches.put(annotation.getPage(), pageCache);
            }
            synchronized (pageCache) {
                pageCache.add(annotation);
            }
        }
        return;
    }

    private void uncacheAnnotation(Annotation annotation) {
        // A null annotation or a page without a cache is ignored.
        if (annotation != null) {
            synchronized (pageCaches) {
                PageCache pageCache = pageCaches.get(annotation.getPage());
                if (pageCache != null) {
                    synchronized (pageCache) {
                        pageCache.remove(annotation);
                    }
                }
            }
        }
    }

    private void prepareAndCache(ShapeAnnotation annotation) {
        // Shapes only get identity and a cache entry here; commitShapeAnnotation or
        // commitImageAnnotation later writes them to pdf.
        AnnotationManager.initNewAnnotation(annotation);
        this.cacheAnnotation(annotation);
    }

    private MarkupAnnotation addAnnotationOnRange(MarkupAnnotation annotation, PdfPosition startPosition, PdfPosition endPosition) {
        AnnotationManager.initNewAnnotation(annotation);
        // Markup is written to pdf at once for the text between the two positions; on success it
        // is cached, announced, optionally refreshed and recorded for undo, and on failure null is
        // returned.
        boolean success = pdf.addAnnotation(annotation, startPosition, endPosition);
        if (!success) {
            annotation = null;
        } else {
            this.cacheAnnotation(annotation);
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            // 加入撤销记录
            recordUndo(annotation);
        }
        return annotation;
    }

    public void setAnnotationPage(Annotation annotation, int pageIndex) {
        // Moves the annotation only between page caches; pdf is not told. The uncache-then-set
        // order has the same reason as in relocateAnnotation.
        this.uncacheAnnotation(annotation);
        annotation.setPage(pageIndex);
        this.cacheAnnotation(annotation);
    }

    public void notifyUpdated(AnnotationChange change) {
        // notifyUpdated, notifyChanged and notifyTouched are public so other code can broadcast
        // through this manager; notifyAdded is private.
        for (AnnotationListener listener : listeners) {
            listener.onUpdated(change);
        }
    }

    public void notifyChanged(AnnotationChange change) {
        for (AnnotationListener listener : listeners) {
            listener.onChanged(change);
        }
    }

    public void notifyTouched(AnnotationChange change, MotionEvent event) {
        for (AnnotationListener listener : listeners) {
            listener.onTouched(change, event);
        }
    }

    private void notifyAdded(AnnotationChange change) {
        for (AnnotationListener listener : listeners) {
            listener.onAdded(change);
        }
    }

    /**
     * 执行撤销动作
     */
    public void undoLast() {
        // Undo only removes additions. Example: entry "3#@abc" splits on "#@" into page 3 and id
        // "abc", and the annotation with that id in page 3's cache is deleted.
        try {
            if (!ValueUtil
                    .isEmpty(undoHistory)) {
                // The last entry is removed even when its annotation is no longer found, so each
                // call consumes one step.
                String value = undoHistory.removeLast();
                String[] values = value.split("#@");
                int page = Integer.parseInt(values[0]);
                String id = values[1];
                List<Annotation> annotations = this.getPageAnnotations(page);
                Annotation toDelete = null;
                if (ValueUtil.isNotEmpty(annotations)) {
                    for (Annotation annotation : annotations) {
                        // Only cached annotations can be undone; if page 3 is not cached, nothing
                        // is deleted.
                        if (annotation.getPage() == page
                                && id.equals(annotation.getId())) {
                            toDelete = annotation;
                            break;
                        }
                    }
                }
                if (toDelete != null) {
                    deleteAnnotation(toDelete);
                }
            }
        } catch (Exception e) {
            // Failures such as an unparsable page number are logged, not thrown.
            ErrorLogger.log(e);
        }
    }

    private void recordUndo(Annotation annotation) {
        // Does nothing while undo is disabled (undoHistory null).
        if (undoHistory != null) {
            undoHistory
                    .add(annotation.getPage() + "#@" + annotation.getId());
        }
    }

    public void removeFromPdf(Annotation annotation) {

        // Loads the annotation's details through pdf.loadDetails.
        pdf.loadDetails(annotation);
    }

    public void commitImageAnnotation(ImageAnnotation annotation) {
        // Writes a cached image to pdf; success notifies, refreshes if configured and records
        // undo, and failure only removes it from the cache.
        boolean success = pdf.addAnnotation(annotation);
        if (!success) {
            this.uncacheAnnotation(annotation);
        } else {
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            recordUndo(annotation);
        }
    }

    public void commitShapeAnnotation(ShapeAnnotation annotation) {
        // Same commit flow as commitImageAnnotation, for shapes created by prepareAndCache.
        boolean success = pdf.addAnnotation(annotation);
        if (!success) {
            this.uncacheAnnotation(annotation);
        } else {
            AnnotationChange change = new AnnotationChange();
            change.annotation = annotation;
            notifyAdded(change);
            if (LibConfiguration.refreshOnAnnotationChange) {
                refreshDocument();
            }
            recordUndo(annotation);
        }
    }

    public void enableUndo() {
        // Starts an empty history, dropping any earlier entries.
        this.undoHistory = new LinkedList<String>();
    }

    public void disableUndo() {
        // From now on additions are not recorded and undoLast does nothing.
        this.undoHistory = null;
    }

    public synchronized PageCache getPageCache(int page) {
        // Locks this; null when the page has no cache.
        return pageCaches.get(page);
    }

    /**
     * 清理所有页面的标注
     */
    public void clearCache(boolean fireEvent) {
        ErrorLogger.log("## CLEAR CACHED ANNOTATIONS");
        synchronized (pageCaches) {
            pageCaches.clear();
        }
        // The selection is dropped without onSelected; listeners learn of it only through
        // onCleared when fireEvent is true.
        selectedAnnotation = null;

        if (fireEvent) {
            for (AnnotationListener listener : listeners) {
                listener.onCleared();
            }
        }
        // With reloadAfterClearCache, every page is read again right away, firing onLoaded when
        // fireEvent is true.
        if (LibConfiguration.reloadAfterClearCache) {
            loadAllPages(fireEvent);
        }
        ErrorLogger.log("## CLEAR CACHED ANNOTATIONS DONE");
    }

    /**
     * 逐页读取尚未缓存的标注
     */
    public void loadAllPages(boolean fireEvent) {
        int pages = pdf.getPageCount();
        // Pages are 1-based here: a 3-page document loads pages 1, 2 and 3, skipping any already
        // cached.
        for (int page = 1; page <= pages; page++) {
            if (!this.isPageCached(page)) {
                loadPageCache(page, fireEvent);
            }
        }
    }

    /**
     * 在某一页上读取有关标注信息，作为PageCache记录下来
     */
    public boolean loadPageCache(int pageIndex, boolean fireEvent) {
        // Always uses DEFAULT_TYPE; returns whether the page's cache reported a change while
        // loading.
        return refreshPage(pageIndex, PageCache.DEFAULT_TYPE, fireEvent);
    }

    /**
     * 在某一页上读取有关标注信息，并记录下来
     */
    private boolean refreshPage(int pageIndex, int type, boolean fireEvent) {
        boolean changed = false;
        // Runs under the pageCaches lock and first drops all caches if the document id changed.
        synchronized (pageCaches) {
            if (!pdf.getDocumentId().equals(cachedDocumentId)) {
                pageCaches.clear();
                cachedDocumentId = pdf.getDocumentId();
            }
            PageCache pageCache = pageCaches.get(pageIndex);
            if (pageCache == null) {
                // A missing cache is read from pdf; a pageProvider, when set, replaces it before
                // it is stored.
                pageCache = pdf.readPageCache(pageIndex, type);
                if (pageProvider != null) {
                    pageCache = pageProvider.createPageCache();
                }
                pageCaches.put(pageIndex, pageCache);
            }
            // load() runs even for an existing cache; onLoaded fires only when it returns true and
            // fireEvent is set.
            if (pageCache.load()) {
                changed = true;
                if (fireEvent) {
                    for (AnnotationListener listener : listeners) {
                        listener.onLoaded();
                    }
                }
            }
        }
        return changed;
    }

    public void setLineHeads(LineAnnotation target, String startHead, String endHead) {
        // Both heads are written together with updateLineEndings, e.g. "OpenArrow" and "None" as
        // addArrowAnnotation sets them.
        target.setStartHead(startHead);
        target.setEndHead(endHead);
        pdf.updateLineEndings(target);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
        AnnotationChange annotationChange = new AnnotationChange();
        annotationChange.annotation = target;
        notifyChanged(annotationChange);
        return;
    }

    public InkAnnotation getPendingNote() {
        // Returns null unless the pending annotation is an InkAnnotation.
        return ((pendingNote != null) && (pendingNote instanceof InkAnnotation) ? (InkAnnotation) pendingNote
                : null);
    }

    /**
     * The document's event dispatcher: an ink annotation whose strokes changed is announced as changed.
     */
    public void dispatch(InkChangeEvent event) {
        AnnotationChange change = new AnnotationChange();
        change.annotation = event.annotation;
        notifyChanged(change);
    }

    final void refreshDocument() {
        // Package-private; every method here that checks refreshOnAnnotationChange refreshes
        // through it.
        pdf.refresh();
    }

    public void setAnnotationLocked(Annotation annotation, boolean state) {
        // Writes the lock state and may refresh, but notifies no listener.
        annotation.setLocked(state);
        pdf.updateLocked(annotation);
        if (LibConfiguration.refreshOnAnnotationChange) {
            refreshDocument();
        }
    }

    @Override
    public void onDocumentClosed() {
    }

    @Override
    public void onPageChangeStarted(PdfEvent event) {

    }

    @Override
    public void onDocumentLoading() {
    }

    @Override
    public void onPageChanged(PdfEvent event) {
        // The selection is cleared only when the event asks for it and something is selected.
        if (event.resetSelection && hasSelectedAnnotation()) {
            clearSelection();
        }
    }

    @Override
    public void onDocumentLoaded() {
        // The check mirrors `isPageCached`: caches are cleared only when the document or its saved
        // version changed (a save renumbers its annotations), so reloading it unchanged keeps its cache.
        if (!pdf.getDocumentKey().equals(cachedDocumentKey)) {
            synchronized (pageCaches) {
                pageCaches.clear();
            }
            cachedDocumentId = pdf.getDocumentId();
            cachedDocumentKey = pdf.getDocumentKey();
        }
        // Runs on every load, whatever the key: link markers restart and undo is disabled until
        // enableUndo is called again.
        markedPages.clear();
        undoHistory = null;
    }

    @Override
    public void onPageChangeFinished(PdfEvent event) {

    }

}
