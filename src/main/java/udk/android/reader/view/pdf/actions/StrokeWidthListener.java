/*
 * Receives the color picked in the dialog that StrokeWidthTask opens, stores and saves it as the
 * text color, refreshes the preview icon and applies the color to the pending ink note.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.env.SettingKeys;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.widget.ColorPickListener;

final class StrokeWidthListener implements ColorPickListener {

	final StrokeWidthTask owner;

	StrokeWidthListener(StrokeWidthTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onColorPicked(int colorValue) {
		LibConfiguration.textColor = colorValue;
		LibConfiguration.saveSetting(
				owner.context, SettingKeys.TEXT_COLOR,
				LibConfiguration.textColor);

		owner.imageView.setImageBitmap(owner.previewFactory
				.getColorBitmap(LibConfiguration.textColor));

		InkAnnotation pendingInkNote = owner.manager
				.getPendingNote();
		if (pendingInkNote != null) {
			// A note with strokes is committed and StrokeWidthRefreshTask then restores freehand
			// mode, while an empty note simply takes the new color.
			if (pendingInkNote.hasStrokes())
				owner.view.commitInkThen(pendingInkNote,
						new StrokeWidthRefreshTask(this));
			else
				pendingInkNote.setColorValue(
						LibConfiguration.textColor);
		}
		owner.view.post(new RunPendingTask(owner.view));
	}
}
