/*
 * Browses folders by building and showing a new AlertDialog for each folder.
 * FileChooserItemListener maps a tapped row back to its File and calls choose, which either moves
 * into a folder or confirms a file. setConfirmButton must be called before show, both for the
 * button to appear and for a file tap to confirm.
 */
package udk.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 폴더(또는 파일)를 고르는 대화상자. 목록에서 폴더를 누르면 그 폴더로 들어가고, ".." 는 rootDir 위로는 가지 않는다.
 * 파일을 누르거나 확인 버튼을 누르면 확인 리스너가 불리고, 고른 파일이나 지금 폴더가 getSelectedPath() 가 된다.
 */
public class FileChooserDialog {
	private final Context context;
	private final File rootDir;
	private final boolean folderOnly;
	private final boolean showHidden;
	private File currentDir;
	/**
	 * Starts as the starting folder and changes on every tap, whether on a folder or a file.
	 */
	private File selected;
	private String confirmLabel;
	private DialogInterface.OnClickListener confirmListener;
	private AlertDialog dialog;

	public FileChooserDialog(Context context, File currentDir, File rootDir, boolean folderOnly, boolean showHidden) {
		this.context = context;
		this.rootDir = rootDir;
		this.folderOnly = folderOnly;
		this.showHidden = showHidden;
		// A start that is not a directory, such as a missing path, falls back to rootDir.
		this.currentDir = currentDir.isDirectory() ? currentDir : rootDir;
		this.selected = this.currentDir;
	}

	public String getSelectedPath() {
		return selected.getAbsolutePath();
	}

	public void setConfirmButton(String label, DialogInterface.OnClickListener listener) {
		this.confirmLabel = label;
		this.confirmListener = listener;
	}

	public void show() {
		final List<File> entries = new ArrayList<File>();
		final List<String> names = new ArrayList<String>();
		// The ".." row appears only below rootDir and only when a parent exists. It always takes
		// index 0, so names and entries stay aligned.
		if (!currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
			entries.add(currentDir.getParentFile());
			names.add("..");
		}
		// listFiles gives null for a folder that cannot be read, which then lists only "..".
		File[] files = currentDir.listFiles();
		if (files != null) {
			// Sorting File objects compares their paths lexicographically.
			Arrays.sort(files);
			for (File f : files) {
				// Hidden entries appear only when showHidden is set. Files appear only when
				// folderOnly is false. Folders get a trailing '/'.
				if ((showHidden || !f.isHidden()) && (f.isDirectory() || !folderOnly)) {
					entries.add(f);
					names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
			}
		}
		// A list tap closes its dialog, so each call builds a new dialog, stores it in the field,
		// and shows it in place of the old one.
		dialog = new AlertDialog.Builder(context).setTitle(currentDir.getAbsolutePath())
				.setItems(names.toArray(new String[0]), new FileChooserItemListener(this, entries))
				.setPositiveButton(confirmLabel, confirmListener).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 폴더는 들어가고, 파일은 고르고 확인한다 */
	final void choose(File entry) {
		selected = entry;
		if (entry.isDirectory()) {
			currentDir = entry;
			show();
		} else if (confirmListener != null) {
			// A file tap confirms as though the positive button had been pressed, passing the
			// dialog built most recently.
			confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
