// Stand-in for the maker's common library (not to be had): collection helpers.
package com.unidocs.commonlib.util;

import java.util.Collection;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> c) {
		return !isEmpty(c);
	}
}
