/*
 * Reports that an export status was revoked successfully; loadKDString asks the single constant's
 * SITI18NParam for the text in the current language.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 撤销导出状态结果
 */
public enum RollbackExportEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("撤销导出状态成功", "RollbackExportEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RollbackExportEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
