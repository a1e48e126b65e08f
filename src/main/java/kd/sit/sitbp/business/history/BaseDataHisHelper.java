package kd.sit.sitbp.business.history;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * 历史版本基础资料帮助类
 */
public class BaseDataHisHelper {

	/**
	 * Narrows the filter to history versions, the rows that are not the current version.
	 */
	public static QFilter addHisVerFilter(QFilter filter) {
		return filter.and("iscurrentversion", QCP.equals, Boolean.FALSE);
	}

	/**
	 * All property names of the entity type, comma-joined.
	 */
	public static String getSelectProperties(String entityNumber) {
		return String.join(",", EntityMetadataCache.getDataEntityType(entityNumber).getProperties().keySet());
	}
}
