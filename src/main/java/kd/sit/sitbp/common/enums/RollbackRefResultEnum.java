/*
 * Reports that payroll calculation data was returned successfully; loadKDString delegates to the
 * single constant's SITI18NParam for text in the current language.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 退回算薪数据结果
 */
public enum RollbackRefResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("退回算薪数据成功", "RollbackRefResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RollbackRefResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
