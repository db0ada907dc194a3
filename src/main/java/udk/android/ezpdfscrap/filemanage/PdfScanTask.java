/*
 * Walks AppConfig.rootDirPath depth first in sorted order, skipping hidden folders. It adds one
 * FileDirectory for each folder that directly holds PDFs, each parent before its subfolders. It
 * then serializes the result to the snapshot file that PDFListView reads back.
 */
package udk.android.ezpdfscrap.filemanage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.filescan.FileDirectory;
import udk.android.util.ErrorLogger;
import udk.android.util.StreamUtil;

/** 루트 폴더 아래 PDF 를 폴더별로 모아(숨은 폴더는 건너뛴다) 스냅샷 파일에 쓴다 */
final class PdfScanTask implements Runnable {
	private final File snapshot;
	ArrayList<FileDirectory> result = new ArrayList<FileDirectory>();

	PdfScanTask(File snapshot) {
		this.snapshot = snapshot;
	}

	@Override
	public void run() {
		scan(new File(AppConfig.rootDirPath));
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(snapshot));
			out.writeObject(result);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			StreamUtil.closeQuietly(out);
		}
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing, unreadable or non-folder path, so such a path adds
		// nothing.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		List<File> pdfs = new ArrayList<File>();
		for (File f : files) {
			// The extension match ignores case, so A.PDF counts.
			if (f.isFile() && f.getName().toLowerCase().endsWith(".pdf")) {
				pdfs.add(f);
			}
		}
		if (!pdfs.isEmpty()) {
			result.add(new FileDirectory(dir, pdfs));
		}
		for (File f : files) {
			if (f.isDirectory() && !f.getName().startsWith(".")) {
				scan(f);
			}
		}
	}
}
