// Stand-in for the maker's common library: the called members of EmptyUtil.
package com.unidocs.commonlib.util;

public final class EmptyUtil {

	private EmptyUtil() {
	}

	public static boolean isEmpty(Object o) {
		return CommonUtil.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !CommonUtil.isEmpty(o);
	}
}
