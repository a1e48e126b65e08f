/*
 * Builder registered under prefix "PE" that uses the base class's tree logic, except that its
 * condition DTO adds a reference filter for field "position.name" that excludes rows whose
 * createmode is "3".
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;

/**
 * @Description 社保福利公式节点信息构建器_任职经历Builder
 */
public class SInsurEmpExpFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    /**
     * 岗位创建模式
     */
    private static final String POSITION_CREATE_MODE_ENUM = "3";

    @Override
    public String uniCodePrefix() {
        return "PE";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

    @Override
    protected SInsurFormulaConditionDTO getSInsurFormulaConditionDTO(Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        // When the caller supplied a DTO under "PE", this call changes that caller's map; any
        // filter list already under "position.name" is replaced, not extended.
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = super.getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);
        // 岗位字段需要设置过滤条件
        Map<String, List<QFilter>> nodeNumAndRefQFiltersMap = sInsurFormulaConditionDTO.getNodeNumAndRefQFiltersMap();
        // 岗位不显示创建模式为3的数据
        nodeNumAndRefQFiltersMap.put("position.name", Lists.newArrayList(new QFilter("createmode","!=",POSITION_CREATE_MODE_ENUM)));
        return sInsurFormulaConditionDTO;
    }
}
