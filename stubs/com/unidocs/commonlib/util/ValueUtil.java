// Stand-in for the maker's common library (com.unidocs.commonlib): the members the project calls.
package com.unidocs.commonlib.util;

import java.util.Collection;

/** Emptiness of strings and collections (null counts as empty). */
public final class ValueUtil {

	private ValueUtil() {
	}

	public static boolean isEmpty(Object value) {
		if (value instanceof CharSequence)
			return ((CharSequence) value).length() == 0;
		if (value instanceof Collection)
			return ((Collection<?>) value).isEmpty();
		return value == null;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}
}
