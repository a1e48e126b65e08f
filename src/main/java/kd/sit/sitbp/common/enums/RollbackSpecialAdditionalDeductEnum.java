/*
 * Reports that special additional deduction data was cleared successfully; the single SUCCESS
 * constant holds default text, resource key and project, and loadKDString resolves them through
 * its SITI18NParam.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 清除专项附加扣除数据结果
 */
public enum RollbackSpecialAdditionalDeductEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("清除专项附加扣除数据成功", "RollbackSpecialAdditionalDeductEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RollbackSpecialAdditionalDeductEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
