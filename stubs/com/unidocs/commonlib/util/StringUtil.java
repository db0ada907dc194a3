// Stand-in for the maker's common library: the called members of StringUtil.
package com.unidocs.commonlib.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean hasText(String s) {
		return s != null && !s.trim().isEmpty();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
