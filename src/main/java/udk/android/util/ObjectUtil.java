package udk.android.util;

public final class ObjectUtil {
	private ObjectUtil() {
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
