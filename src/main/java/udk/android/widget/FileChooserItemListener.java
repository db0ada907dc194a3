/*
 * Turns a row index from the dialog into the matching File and hands it to the chooser.
 */
package udk.android.widget;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

/** FileChooserDialog 의 목록 선택 */
final class FileChooserItemListener implements DialogInterface.OnClickListener {
	private final FileChooserDialog chooser;
	private final List<File> entries;

	FileChooserItemListener(FileChooserDialog chooser, List<File> entries) {
		this.chooser = chooser;
		this.entries = entries;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes entries directly, so entries must be built in the same order as the
		// displayed names.
		chooser.choose(entries.get(which));
	}
}
