package udk.android.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** 파일 읽기 */
public final class IOUtil {
	private IOUtil() {
	}

	public static byte[] readBytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static byte[] readBytesFromPath(String path) throws IOException {
		return readBytes(new File(path));
	}
}
