package kd.sit.sitbp.common.util;

import java.util.Date;

/**
 * 日期时间工具
 */
public class SITDateTimeUtils {

	/**
	 * The date moved by the given hours; a negative count moves it back.
	 */
	public static Date addHour(Date date, long hours) {
		return new Date(date.getTime() + hours * 60L * 60L * 1000L);
	}
}
