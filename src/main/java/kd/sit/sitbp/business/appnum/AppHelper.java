package kd.sit.sitbp.business.appnum;

import kd.bos.entity.AppMetadataCache;

/**
 * 应用帮助类
 */
public class AppHelper {

	/**
	 * The number of the app with the id, null for an unknown app.
	 */
	public static String getAppNumberById(String appId) {
		return AppMetadataCache.getAppNumber(appId);
	}
}
