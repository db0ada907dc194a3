/*
 * Static wrappers that hand every emptiness check to CommonUtil.isEmpty.
 */
package udk.android.util;

import com.unidocs.commonlib.util.CommonUtil;

/** 값이 비었는지 (null, 빈 문자열, 빈 컬렉션, 빈 배열) */
public final class ValueUtil {

	private ValueUtil() {
	}

	public static boolean isEmpty(Object value) {
		return CommonUtil.isEmpty(value);
	}

	/**
	 * Exact negation of the same call, so isEmpty and isNotEmpty always disagree.
	 */
	public static boolean isNotEmpty(Object value) {
		return !CommonUtil.isEmpty(value);
	}
}
