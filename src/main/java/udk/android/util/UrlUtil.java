/*
 * Static helper that pulls one raw query-parameter value out of a URL string.
 */
package udk.android.util;

/** URL 도우미 */
public final class UrlUtil {
	private UrlUtil() {
	}

	/**
	 * '?' 뒤의 name=value 값. 값은 인코딩하지 않은 그대로이며 '&' 앞까지이다. 없으면 null.
	 */
	public static String getParameter(String url, String name) {
		int q = url.indexOf('?');
		if (q < 0) {
			return null;
		}
		// Only the text after the first '?' is split, so a '?' inside a value stays part of that
		// value.
		for (String pair : url.substring(q + 1).split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs that have no '=' or an empty name. The first matching name wins,
			// so for a=1&a=2 and name a the result is 1.
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return null;
	}
}
