/*
 * Formula node item builder with code prefix "BP"; match accepts every input and all other
 * behaviour is inherited.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.Map;

public class SInsurHRPersonInfoFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    @Override
    public String uniCodePrefix() {
        return "BP";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }
}
