/*
 * One folder from a file scan and the files in it, stored as path strings; the getters build new
 * File objects on each call.
 */
package udk.android.filescan;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 파일 스캔 결과의 한 폴더와 그 안의 파일들. 경로는 문자열로 두어 Gson 과 직렬화가 그대로 읽고 쓴다. */
public class FileDirectory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dir;
	private List<String> files = new ArrayList<String>();

	public FileDirectory(File dir, List<File> files) {
		// Keeps getPath as given, so a relative folder stays relative.
		this.dir = dir.getPath();
		setFiles(files);
	}

	public File getDir() {
		return new File(dir);
	}

	public File getFile(int index) {
		// An index outside 0 to size()-1 throws from the list.
		return new File(files.get(index));
	}

	public void setFiles(List<File> files) {
		// setFiles replaces the whole list instead of adding to it, and a null list throws while
		// iterating.
		this.files = new ArrayList<String>();
		for (File f : files) {
			this.files.add(f.getPath());
		}
	}

	public int size() {
		return files.size();
	}
}
