/*
 * Extends the base condition DTO for the "JL" prefix with fixed conditions on the job level and
 * job grade nodes. Each node gets three filters on its scheme: it must be the current version,
 * have status "C" and be enabled. Each node is also flagged to use only custom filters. match
 * accepts every input.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;

/**
 * 职级体系
 */
public class SInsurJobLevelInfoFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder{
    @Override
    public String uniCodePrefix() {
        return "JL";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

    @Override
    protected SInsurFormulaConditionDTO getSInsurFormulaConditionDTO(Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = super.getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);
        Map<String, List<QFilter>> nodeNumAndRefQFiltersMap = sInsurFormulaConditionDTO.getNodeNumAndRefQFiltersMap();
        Map<String, Boolean> nodeNumAndOnlyUseCustomQFilterMap = sInsurFormulaConditionDTO.getNodeNumAndOnlyUseCustomQFilterMap();

        // 职级限制新增的业务条件
        List<QFilter> jobLevelQFilters = nodeNumAndRefQFiltersMap.computeIfAbsent("joblevel.name", key -> new ArrayList<>(10));
        // computeIfAbsent appends to a list that is already present rather than replacing it, so
        // filters from the base DTO are kept.
        jobLevelQFilters.add(new QFilter("joblevelscm.iscurrentversion", "=", Boolean.TRUE));
        jobLevelQFilters.add(new QFilter("joblevelscm.status", "=", "C"));
        jobLevelQFilters.add(new QFilter("joblevelscm.enable", "=", "1"));
        // Setting TRUE overwrites any earlier flag for this node; the same pattern repeats for
        // "jobgrade.name".
        nodeNumAndOnlyUseCustomQFilterMap.put("joblevel.name", Boolean.TRUE);

        // 职等限制新增的业务条件
        List<QFilter> jobGradeQFilters = nodeNumAndRefQFiltersMap.computeIfAbsent("jobgrade.name", key -> new ArrayList<>(10));
        jobGradeQFilters.add(new QFilter("jobgradescm.iscurrentversion", "=", Boolean.TRUE));
        jobGradeQFilters.add(new QFilter("jobgradescm.status", "=", "C"));
        jobGradeQFilters.add(new QFilter("jobgradescm.enable", "=", "1"));
        nodeNumAndOnlyUseCustomQFilterMap.put("jobgrade.name", Boolean.TRUE);

        return sInsurFormulaConditionDTO;
    }
}
