/*
 * Opens the annotation UI after AnnotationUpdateRunnable has committed changes, reading that
 * runnable's view, annotation, manager and edit mode. The configured mode selects a popup (1), a
 * sheet (2) or the editor (3); only the editor also receives the manager.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;

final class AnnotationUpdateDispatcher implements Runnable {

    final AnnotationUpdateRunnable owner;

    AnnotationUpdateDispatcher(AnnotationUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // the configuration selects which annotation UI is opened
        switch(LibConfiguration.annotationUiMode) {
            case 1: {
                this.owner.view.openAnnotationPopup(this.owner.annotation, this.owner.editMode);
                break;
            }
            case 2: {
                this.owner.view.openAnnotationSheet(this.owner.annotation, this.owner.editMode);
                break;
            }
            case 3: {
                this.owner.view.openAnnotationEditor(this.owner.annotationManager, this.owner.annotation, this.owner.editMode);
                break;
            }
            // Any other mode value opens nothing.
            default: {
                break;
            }
        }
    }

}
