/*
 * Builder registered under prefix "IB" that uses the base class's tree and item logic unchanged
 * and accepts every match.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.Map;

/**
 * @Description 社保福利公式节点信息构建器_员工基础信息Builder
 */
public class SInsurBaseInfoFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    @Override
    public String uniCodePrefix() {
        return "IB";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

}
