/*
 * Reports that tax bureau data was deleted successfully; loadKDString passes its params to the
 * single constant's SITI18NParam, which resolves the localized text.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 删除税局数据结果
 */
public enum RollbackImportResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("删除税局数据成功", "RollbackImportResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RollbackImportResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
