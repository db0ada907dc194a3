// Stand-in for the maker's common library: the called members of IOUtil.
package com.unidocs.commonlib.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {

	private IOUtil() {
	}

	public static void closeQuietly(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException ignored) {
		}
	}
}
