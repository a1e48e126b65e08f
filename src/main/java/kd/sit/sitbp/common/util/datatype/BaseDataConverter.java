package kd.sit.sitbp.common.util.datatype;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基础数据类型转换
 */
public class BaseDataConverter {

	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	/**
	 * Converts value to Long, Integer, BigDecimal, Date or String. Null and blank text stay null;
	 * a value already of the class is returned as it is.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T convert(Object value, Class<T> clazz) {
		if (value == null || clazz.isInstance(value)) {
			return (T) value;
		}
		if (clazz == String.class) {
			return (T) toString(value);
		}
		String text = value.toString().trim();
		if (text.isEmpty()) {
			return null;
		}
		if (clazz == Long.class) {
			return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue() : new BigDecimal(text).longValue());
		}
		if (clazz == Integer.class) {
			return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : new BigDecimal(text).intValue());
		}
		if (clazz == BigDecimal.class) {
			return (T) new BigDecimal(text);
		}
		if (clazz == Date.class) {
			return (T) toDate(value, text);
		}
		throw new IllegalArgumentException("unsupported type " + clazz.getName());
	}

	/**
	 * Null stays null; a BigDecimal is written without exponent.
	 */
	public static String toString(Object value) {
		if (value == null) {
			return null;
		}
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	private static Date toDate(Object value, String text) {
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		for (String pattern : DATE_PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new IllegalArgumentException("not a date: " + text);
	}
}
