/*
 * Receives the size picked in the PropertyPanel picker, stores and saves it as the text size, and
 * applies it to the pending ink note.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.env.SettingKeys;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.util.SingleResultListener;

final class OpacityListener
		implements SingleResultListener {

	final OpacityPickTask owner;

	OpacityListener(OpacityPickTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object result) {
		// The result must be a numeric String, or Float.parseFloat throws NumberFormatException
		// before anything is saved.
		LibConfiguration.textSize = Float.parseFloat((String) result);
		LibConfiguration.saveSetting(owner.context, SettingKeys.TEXT_SIZE, LibConfiguration.textSize);

		InkAnnotation pendingInkNote = owner.manager.getPendingNote();
		if (pendingInkNote != null) {
			// A note with strokes is committed first and OpacityRefreshTask then restores freehand
			// mode, while an empty note just takes the new value as its stroke scale.
			if (pendingInkNote.hasStrokes())
				owner.view.commitInkThen(pendingInkNote,
						new OpacityRefreshTask(this));
			else
				pendingInkNote.setStrokeScale(LibConfiguration.textSize);
		}
		owner.view.post(new RunPendingTask(owner.view));
	}
}
