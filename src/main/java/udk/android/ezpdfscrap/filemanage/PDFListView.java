/*
 * Expandable list whose contents always come from a list of FileDirectory. The constructor reads
 * the saved list. reload runs PdfScanTask in the background, then PdfListUpdateTask, which passes
 * the new result to setDirectories. Every setDirectories call builds a new adapter and hides the
 * progress bar if one is attached.
 */
package udk.android.ezpdfscrap.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import udk.android.ezpdfscrap.App;
import udk.android.filescan.FileDirectory;
import udk.android.util.AsyncUtil;
import udk.android.util.ErrorLogger;
import udk.android.util.StreamUtil;

/**
 * 앱의 루트 폴더(AppConfig.rootDirPath) 아래 PDF 를 폴더별로 보여 준다. 처음에는 지난 파일 스캔 스냅샷을 보여 주고, reload() 는 다시 스캔하여 스냅샷을 새로 쓴다.
 */
public class PDFListView extends ExpandableListView {
	private RemotePdfAdapter adapter;
	private ProgressBar progressBar;

	public PDFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing or unreadable snapshot yields null, which RemotePdfAdapter turns into an empty
		// list.
		setDirectories(readSnapshot(App.get(context).getFileScanSnapshotFile()));
	}

	/**
	 * Positions out of range throw, as List.get does.
	 */
	public File getFile(int groupPosition, int childPosition) {
		return adapter.getFile(groupPosition, childPosition);
	}

	public void reload() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		PdfScanTask scan = new PdfScanTask(App.get(getContext()).getFileScanSnapshotFile());
		// Both tasks share one scan object: the background task fills scan.result and the
		// follow-up task reads it.
		AsyncUtil.runInBackground(getContext(), null, scan, new PdfListUpdateTask(this, scan));
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
		progressBar.setVisibility(View.GONE);
	}

	final void setDirectories(List<FileDirectory> dirs) {
		adapter = new RemotePdfAdapter(dirs);
		setAdapter(adapter);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<FileDirectory> readSnapshot(File snapshot) {
		ObjectInputStream in = null;
		try {
			if (snapshot.exists()) {
				in = new ObjectInputStream(new FileInputStream(snapshot));
				// The cast matches what PdfScanTask writes, an ArrayList of FileDirectory.
				return (List<FileDirectory>) in.readObject();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			StreamUtil.closeQuietly(in);
		}
		return null;
	}
}
