/*
 * Fallback builder, shared as DEFAULT and registered under "$"; that prefix also keys the
 * condition DTO that other builders copy when none is given for their own prefix. Its match always
 * returns false, and rootWithAllNode returns null, so it produces no tree nodes of its own.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.List;
import java.util.Map;

import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sdk.sit.sitbp.entity.SInsurFormulaEntity;

/**
 * @Description 默认的实现类
 */
public class SInsurDefaultFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    public static final SInsurDefaultFormulaNodeItemBuilder DEFAULT = new SInsurDefaultFormulaNodeItemBuilder();

    @Override
    public String uniCodePrefix() {
        return "$";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return false;
    }

    @Override
    public List<TreeNodeItem> rootWithAllNode(SInsurFormulaEntity parentFormulaEntity, List<SInsurFormulaEntity> childSInsurFormulaEntities
            , Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        return null;
    }

}
