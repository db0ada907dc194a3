/*
 * Applies the annotation properties dialog when OK is pressed. Each panel value is compared with
 * the annotation's current value and written through the matching annotation manager call only
 * when it differs. Color is handled first, because a base color change sets a flag that later
 * forces the fill appearance to be rewritten even if the fill settings are unchanged. Icon, free
 * text and line properties are handled only for those annotation types. Border, fill and lock are
 * handled only when the annotation reports support for them.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.content.DialogInterface;

import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.annotation.IconAnnotation;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.UnknownAnnotation;
import udk.android.util.GeometryUtil;

final class EditDialogOkListener implements DialogInterface.OnClickListener {

    final AnnotationEditDialogRunnable owner;
    final PropertyPanel editorView;
    final Context context;

    EditDialogOkListener(AnnotationEditDialogRunnable owner, PropertyPanel editorView, Context context) {
        this.owner = owner;
        this.editorView = editorView;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // colorChanged is used only on the alpha-color path, and both branches there assign it
        // before it is read.
        boolean colorChanged = true;
        // a changed base color forces the fill to be applied again below
        boolean fillNeedsUpdate = false;
        if(this.owner.annotation.usesAlphaColor()) {
            int alphaColor = this.editorView.getSelectedAlphaColor();
            if(alphaColor != this.owner.annotation.getAlphaColor()) {
                // The alpha color is saved whenever it differs, but colorChanged compares only
                // stripAlpha of the new value with the base color. A difference that stripAlpha
                // removes therefore saves the color without forcing the fill.
                colorChanged = GeometryUtil.stripAlpha(alphaColor) != this.owner.annotation.getColor();
                this.owner.annotationManager.setAnnotationColor(this.context, this.owner.annotation, alphaColor);
            }
            else {
                colorChanged = false;
            }

            fillNeedsUpdate = colorChanged;
        }
        else if(!(this.owner.annotation instanceof UnknownAnnotation)) {
            int color = this.editorView.getSelectedColor();
            if(color != this.owner.annotation.getColor()) {
                fillNeedsUpdate = true;
                this.owner.annotationManager.applyAnnotationColor(this.context, this.owner.annotation, color);
            }
        }

        // Title and contents are written only when the panel text is not equal to the stored
        // value.
        String title = this.editorView.getTitleText();
        if(!title.equals(this.owner.annotation.getTitle())) {
            this.owner.annotationManager.setAnnotationTitle(this.context, this.owner.annotation, title);
        }

        String contents = this.editorView.getContentsText();
        if(!contents.equals(this.owner.annotation.getContents())) {
            this.owner.annotationManager.updateAnnotationContents(this.owner.annotation, contents, true);
        }

        if((this.owner.annotation instanceof IconAnnotation)) {
            IconAnnotation iconAnnotation = ((IconAnnotation)this.owner.annotation);
            String iconName = this.editorView.getIconName();
            if(!iconName.equals(iconAnnotation.getIconName())) {
                this.owner.annotationManager.setIconName(this.context, iconAnnotation, iconName);
            }
        }

        // The border block runs if either width or style is supported. The unsupported value is
        // then replaced with the annotation's own value before the single setAnnotationLineWidth
        // call.
        if(this.owner.annotation.hasBorderWidth() || this.owner.annotation.hasBorderStyle()) {
            float borderWidth = this.editorView.getBorderWidth();
            // The style comes from the annotation, not the panel, so in this block only a width
            // change makes the values differ.
            int borderStyle = this.owner.annotation.getBorderStyle();
            if(borderWidth != this.owner.annotation.getBorderWidth() || borderStyle != this.owner.annotation.getBorderStyle()) {
                if(!this.owner.annotation.hasBorderWidth()) {
                    borderWidth = this.owner.annotation.getBorderWidth();
                }

                if(!this.owner.annotation.hasBorderStyle()) {
                    borderStyle = this.owner.annotation.getBorderStyle();
                }

                this.owner.annotationManager.setAnnotationLineWidth(this.context, this.owner.annotation, borderWidth, borderStyle);
            }
        }

        // Fill is rewritten when the enabled state or the fill color differs, or when a base color
        // change set fillNeedsUpdate. For example, a red-to-blue color change with an untouched
        // fill still reapplies the appearance.
        if(this.owner.annotation.hasFill()) {
            boolean fillEnabled = this.editorView.isFillChecked();
            int fillColor = this.editorView.getFillColor();
            if(this.owner.annotation.isFillEnabled() != fillEnabled || this.owner.annotation.getFillColor() != fillColor || fillNeedsUpdate) {
                this.owner.annotationManager.setAnnotationAppearance(this.context, this.owner.annotation, fillEnabled, fillColor);
            }
        }

        if((this.owner.annotation instanceof FreeTextAnnotation)) {
            FreeTextAnnotation freeTextAnnotation = ((FreeTextAnnotation)this.owner.annotation);
            float fontSize = this.editorView.getFontSize();
            // Font size is set only when the panel's float differs exactly from the stored one.
            if(fontSize != freeTextAnnotation.getFontSize()) {
                this.owner.annotationManager.setFreeTextFontSize(this.context, freeTextAnnotation, fontSize);
            }
        }

        if((this.owner.annotation instanceof LineAnnotation)) {
            LineAnnotation lineAnnotation = ((LineAnnotation)this.owner.annotation);
            String startStyle = this.editorView.getStartStyle();
            String endStyle = this.editorView.getEndStyle();
            // Both line heads are sent together when either one has changed.
            if(!startStyle.equals(lineAnnotation.getStartHead()) || !endStyle.equals(lineAnnotation.getEndHead())) {
                this.owner.annotationManager.setLineHeads(lineAnnotation, startStyle, endStyle);
            }
        }

        // The lock checkbox is applied when either kind of lock is possible, through a single
        // setAnnotationLocked call.
        if(this.owner.annotation.canLock() || this.owner.annotation.canLockContents()) {
            boolean locked = this.editorView.isLockedChecked();
            if(this.owner.annotation.isLocked() != locked) {
                this.owner.annotationManager.setAnnotationLocked(this.owner.annotation, locked);
            }
        }
    }

}
