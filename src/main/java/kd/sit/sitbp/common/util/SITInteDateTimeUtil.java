package kd.sit.sitbp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.inte.api.IInteService;
import kd.bos.service.ServiceFactory;

/**
 * 按用户国际化设置的日期时间工具
 */
public class SITInteDateTimeUtil {

	/**
	 * The date in the current user's date format; a date-time field (not a date-only one) adds a
	 * space and the user's time format. A null date gives null.
	 */
	public static String formatDateByFieldProp(Date date, DateTimeProp prop) {
		if (date == null) {
			return null;
		}
		IInteService service = ServiceFactory.getService(IInteService.class);
		long userId = RequestContext.get().getCurrUserId();
		String format = service.getDateFormat(userId);
		if (!(prop instanceof DateProp)) {
			format = format + ' ' + service.getTimeFormat(userId).get("timeFormat");
		}
		return new SimpleDateFormat(format).format(date);
	}
}
