package udk.android.util;

import java.io.Closeable;

/** 스트림 도우미 */
public final class StreamUtil {
	private StreamUtil() {
	}

	/** 닫다가 난 오류는 무시한다 */
	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception ignored) {
		}
	}
}
