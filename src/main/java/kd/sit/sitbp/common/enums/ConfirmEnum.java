/*
 * Carries the text shown after results are confirmed. loadKDString passes its params to the stored
 * SITI18NParam and returns the text that param gives back.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 确认结果结果
 */
public enum ConfirmEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("确认结果成功", "ConfirmEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	ConfirmEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
