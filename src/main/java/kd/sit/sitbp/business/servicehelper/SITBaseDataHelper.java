package kd.sit.sitbp.business.servicehelper;

import kd.sit.sitbp.business.history.BaseDataHisHelper;

/**
 * 基础资料帮助类
 */
public class SITBaseDataHelper {

	/**
	 * All property names of the entity type, comma-joined.
	 */
	public static String getSelectProperties(String entityNumber) {
		return BaseDataHisHelper.getSelectProperties(entityNumber);
	}
}
