/*
 * Reports that a push to payroll calculation was revoked successfully; the SUCCESS constant keeps
 * default text, key and project, resolved by loadKDString.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 撤销推送算薪结果
 */
public enum RollbackFeedbackResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("撤销推送算薪成功", "RollbackFeedbackResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	RollbackFeedbackResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
