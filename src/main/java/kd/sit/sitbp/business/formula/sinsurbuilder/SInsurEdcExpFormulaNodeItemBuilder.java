/*
 * Builder registered under prefix "EE" that uses the base class's tree and item logic unchanged
 * and accepts every match.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.Map;

/**
 * @Description 社保福利公式节点信息构建器_教育经历Builder
 */
public class SInsurEdcExpFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    @Override
    public String uniCodePrefix() {
        return "EE";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

}
