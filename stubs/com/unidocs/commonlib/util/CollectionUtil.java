// Stand-in for the maker's common library: the called members of CollectionUtil.
package com.unidocs.commonlib.util;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isEmpty(Object o) {
		return CommonUtil.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !CommonUtil.isEmpty(o);
	}
}
