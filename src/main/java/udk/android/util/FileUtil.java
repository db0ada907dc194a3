package udk.android.util;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
	private FileUtil() {
	}

	/** 상위 폴더를 포함하여 빈 파일을 만든다 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("cannot create " + file);
		}
		return file;
	}
}
