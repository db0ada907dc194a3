// Stand-in for the maker's common library (not to be had): regular expression helpers over java.util.regex.
package com.unidocs.commonlib.util;

import java.util.regex.Pattern;

public final class RegexUtil {
	private RegexUtil() {
	}

	/** text 전체가 regex 와 맞는지 */
	public static boolean testEquals(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).matches();
	}

	/** text 안에 regex 와 맞는 부분이 있는지 */
	public static boolean testInclude(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).find();
	}
}
