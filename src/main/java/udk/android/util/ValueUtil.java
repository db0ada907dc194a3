package udk.android.util;

import java.util.Collection;

/** 값 검사 */
public final class ValueUtil {
	private ValueUtil() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(Collection<?> value) {
		return value != null && !value.isEmpty();
	}
}
