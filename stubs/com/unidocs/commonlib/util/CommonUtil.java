// Stand-in for the maker's common library: the called members of CommonUtil.
package com.unidocs.commonlib.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CommonUtil {

	private CommonUtil() {
	}

	public static boolean contains(int value, int[] values) {
		for (int v : values)
			if (v == value)
				return true;
		return false;
	}

	public static boolean equalsAny(String s, String[] values) {
		return equalsAny(s, values, false);
	}

	public static boolean equalsAny(String s, String[] values, boolean ignoreCase) {
		for (String v : values)
			if (s != null && (ignoreCase ? s.equalsIgnoreCase(v) : s.equals(v)))
				return true;
		return false;
	}

	/** Null, an empty string, collection, map or array. */
	public static boolean isEmpty(Object o) {
		return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
				|| (o instanceof Collection && ((Collection<?>) o).isEmpty()) || (o instanceof Map && ((Map<?, ?>) o).isEmpty())
				|| (o.getClass().isArray() && Array.getLength(o) == 0);
	}

	public static boolean isEmptyList(List<?> list) {
		return isEmpty(list);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/** Whether the text's first strong character is right-to-left. */
	public static boolean isRightToLeft(String text) {
		for (int i = 0; text != null && i < text.length(); i++) {
			byte d = Character.getDirectionality(text.charAt(i));
			if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
				return true;
			if (d == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
				return false;
		}
		return false;
	}
}
