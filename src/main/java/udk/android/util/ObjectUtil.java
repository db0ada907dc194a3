package udk.android.util;

import java.util.Collection;

public final class ObjectUtil {
	private ObjectUtil() {
	}

	public static boolean isNotEmpty(Collection<?> value) {
		return value != null && !value.isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
