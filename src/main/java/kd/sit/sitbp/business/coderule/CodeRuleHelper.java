package kd.sit.sitbp.business.coderule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;

/**
 * 编码规则帮助类
 */
public class CodeRuleHelper {

	/**
	 * The number the coding rule of the object's entity gives for the org.
	 */
	public static String getNumber(DynamicObject dataObject, String orgId) {
		return CodeRuleServiceHelper.getNumber(dataObject.getDynamicObjectType().getName(), dataObject, orgId);
	}
}
