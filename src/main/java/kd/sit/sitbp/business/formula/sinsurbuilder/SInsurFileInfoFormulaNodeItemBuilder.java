/*
 * Supplies formula tree nodes under the code prefix "FB" and narrows the condition DTO by
 * permission before the base builder uses it. It starts from the base class's DTO and adds id-in
 * filters to the map of filters keyed by node number. Orgs the permission helper allows for the
 * DTO's app go under "org.name". Employee groups found for a fixed app number go under
 * "empgroup.name". match accepts every input.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.orm.query.QFilter;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sit.sitbp.business.appnum.AppHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;

import org.apache.commons.collections.CollectionUtils;

public class SInsurFileInfoFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder{
    @Override
    public String uniCodePrefix() {
        return "FB";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

    @Override
    protected SInsurFormulaConditionDTO getSInsurFormulaConditionDTO(Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = super.getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);
        Map<String, List<QFilter>> nodeNumAndRefQFiltersMap = sInsurFormulaConditionDTO.getNodeNumAndRefQFiltersMap();

        String appNumber = AppHelper.getAppNumberById(sInsurFormulaConditionDTO.getAppId());
        // 按权限组织过滤数据范围
        Optional<List<Long>> permOrgsOpt = SITPermissionServiceHelper.getPermOrgsOpt("31", appNumber,
                "sitbs_sinsurformula", "47150e89000000ac");
        // An empty Optional adds no org filter, so "org.name" keeps whatever the base DTO held; a
        // present list replaces any earlier list under that key.
        permOrgsOpt.ifPresent(orgIds -> {
            nodeNumAndRefQFiltersMap.put("org.name", Lists.newArrayList(new QFilter("id", "in", orgIds)));
            LOGGER.info("SInsurFileInfoFormulaNodeItemBuilder.getSInsurFormulaConditionDTO: orgIds is {}.", orgIds);
        });
        List<Long> groupIds = SITPermissionServiceHelper.getEmpgroupByAppNumber("hcsi");
        LOGGER.info("SInsurFileInfoFormulaNodeItemBuilder.getSInsurFormulaConditionDTO: groupIds is {}.", groupIds);
        // A null or empty group list adds nothing, leaving "empgroup.name" as the base DTO left
        // it; otherwise put replaces any existing list for that key.
        if(!CollectionUtils.isEmpty(groupIds)){
            nodeNumAndRefQFiltersMap.put("empgroup.name", Lists.newArrayList(new QFilter("id", "in", groupIds)));
        }
        return sInsurFormulaConditionDTO;
    }

}
