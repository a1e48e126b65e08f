/*
 * String checks in which null and the empty string both count as empty, while whitespace-only text
 * does not.
 */
package kd.sit.sitbp.common.util;

/**
 * 字符串工具
 */
public class SITStringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
