/*
 * Null or blank text counts as empty.
 */
package kd.hr.hbp.common.util;

/**
 * Stand-in for the HR base platform's string helper.
 */
public class HRStringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(java.util.regex.Pattern.quote(separator));
    }
}
