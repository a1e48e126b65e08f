/*
 * Carries the text shown after a declaration is marked. loadKDString passes its params on to the
 * stored SITI18NParam and returns the text that param gives back.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 标记申报结果
 */
public enum DeclareResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("标记申报成功", "DeclareResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	DeclareResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
