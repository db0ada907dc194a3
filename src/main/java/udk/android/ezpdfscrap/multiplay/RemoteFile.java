/*
 * A File with the same path as the given one; it adds no state or behavior.
 */
package udk.android.ezpdfscrap.multiplay;

import java.io.File;

/** 다른 사용자에게 보여 주는 공유 파일 */
public class RemoteFile extends File {
	private static final long serialVersionUID = 1L;

	public RemoteFile(File file) {
		super(file.getPath());
	}
}
