/*
 * Reports a successful push to payroll calculation as a StatusInfo; loadKDString hands the call to
 * the constant's SITI18NParam, which looks up the text by key and project.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 推送算薪结果
 */
public enum FeedbackResultEnum implements StatusInfo {

	SUCCESS(new SITI18NParam("推送算薪成功", "FeedbackResultEnum_0", "sit-sitbp-common"));

	private final SITI18NParam i18nParam;

	FeedbackResultEnum(SITI18NParam i18nParam) {
		this.i18nParam = i18nParam;
	}

	@Override
	public String loadKDString(Object... params) {
		return i18nParam.loadKDString(params);
	}
}
