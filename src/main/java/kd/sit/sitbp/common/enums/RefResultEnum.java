/*
 * Reports that payroll calculation data was imported successfully, with loadKDString delegating to
 * the single constant's SITI18NParam for the localized text.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 导入算薪数据结果
 */
public enum RefResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("导入算薪数据成功", "RefResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RefResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
