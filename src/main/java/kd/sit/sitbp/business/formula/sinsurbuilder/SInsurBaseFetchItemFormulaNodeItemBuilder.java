/*
 * Builds the formula tree branch and the calculation items for the base fetch items stored in
 * entity sitbs_basefetchitem, under prefix "FI". rootWithAllNode puts the label node first and
 * then every fetch item row, in creation-time-descending, number-ascending order. Each row is
 * shown only if its id also passes the permission filter for the condition's create org, narrowed
 * by country, status, enable and every reference filter the condition carries. The label's
 * configured child entries are not used. genCalItemVO instead reads the selected codes as fetch
 * item ids and registers each one as a numeric item named after the fetch item.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.entity.item.CalItem;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sdk.sit.sitbp.entity.SInsurFormulaEntity;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;

/**
 * @Description 社保福利公式节点信息构建器_基础取数项 Builder
 */
public class SInsurBaseFetchItemFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder {

    /**
     * Entity queried both by the tree build and by genCalItemVO.
     */
    private static final String BD_BASEFETCHITEM = "sitbs_basefetchitem";

    @Override
    public String uniCodePrefix() {
        // Key of this builder in the base class registry; a label whose node number is "FI" is
        // handed to this builder, and the condition DTO is looked up under it.
        return "FI";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        // Accepts every country, app, category and condition.
        return true;
    }

    /**
     * Codes are ids of base fetch items; each item is a number named as the fetch item.
     */
    @Override
    public void genCalItemVO(DynamicObject formulaRow, Set<String> codes, Map<String, CalItemVO> uniqueCodeCalItemMap,
                             BaseCalParam param) {
        // Every code must parse as a Long; a non-numeric code throws NumberFormatException before
        // any query runs.
        QFilter filter = new QFilter("id", "in", codes.stream().map(Long::valueOf).collect(Collectors.toList()));
        for (DynamicObject itemDy : HRBaseServiceHelper.create(BD_BASEFETCHITEM).queryOriginalCollection("id,name", filter.toArray())) {
            // The name becomes the display name and the id becomes the code, so for id 42 the
            // unique code is uniCode("42"), the same value the tree gives that item.
            putCalItemVO(uniqueCodeCalItemMap, itemDy.getString("name"), itemDy.getString("id"), DataTypeEnum.NUM);
        }
    }

    @Override
    public List<TreeNodeItem> rootWithAllNode(SInsurFormulaEntity parentFormulaEntity, List<SInsurFormulaEntity> childSInsurFormulaEntities
        , Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        LinkedList<TreeNodeItem> treeNodeItems = new LinkedList<>();
        // The label becomes a plain node whose id is its node number, "FI" when this builder was
        // chosen by handleLastNodeList.
        treeNodeItems.add(build(parentFormulaEntity.getNodeNum(), parentFormulaEntity.getNodeNum(), parentFormulaEntity.getParentNode(), parentFormulaEntity.getNodeName()));

        // Uses the DTO registered under "FI", or a copy of the "$" DTO's basic fields.
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);
        assembleInsuranceItemNode(treeNodeItems, sInsurFormulaConditionDTO);

        return treeNodeItems;
    }

    private void assembleInsuranceItemNode(
        List<TreeNodeItem> resultList,
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO) {
        // Without a create org no permission filter can be built, so only the label node is
        // returned.
        if (sInsurFormulaConditionDTO.getCreateOrgId() == 0L) {
            return;
        }
        // 1、查出所有基础取数项
        String selectProperties = BaseDataHisHelper.getSelectProperties(BD_BASEFETCHITEM);
        HRBaseServiceHelper helper = HRBaseServiceHelper.create(BD_BASEFETCHITEM);
        // A 1 = 1 filter reads every row, so items without permission are still listed, only
        // hidden.
        QFilter filter = new QFilter("1", "=", 1);
        // This order is the order of the item nodes in the tree.
        DynamicObject[] itemDys = helper.query(selectProperties, filter.toArray(), "createtime desc,number asc");
        if (itemDys == null || itemDys.length == 0) {
            return;
        }

        // 2、查询出有权限的item的id
        filter = SITPermissionServiceHelper.getBaseDataFilter(BD_BASEFETCHITEM,sInsurFormulaConditionDTO.getCreateOrgId());
        // Only rows of the condition's country with status "C" and enable "1" count as authorized.
        filter.and("country","=",sInsurFormulaConditionDTO.getCountryId()).and("status","=","C").and("enable","=","1");
        // Every reference filter list in the DTO is ANDed on, whatever node number it is keyed by;
        // null lists are skipped.
        sInsurFormulaConditionDTO.getNodeNumAndRefQFiltersMap().values().stream().flatMap(qfilters
                -> Optional.ofNullable(qfilters).orElseGet(Collections::emptyList).stream()
        ).forEach(filter::and);
        DynamicObjectCollection authorizedItemDys = helper.queryOriginalCollection("id",filter.toArray());
        // If the query gives null, the set stays empty and every item is hidden.
        Set<Long> authorizedItemIds = new HashSet<>(16);
        if (authorizedItemDys != null) {
            authorizedItemIds = authorizedItemDys.stream().map(authorizedItemDy -> authorizedItemDy.getLong("id")).collect(Collectors.toSet());
        }

        for (DynamicObject itemDy : itemDys) {
            String name = itemDy.getString("name");
            Long pkId = itemDy.getLong("id");
            // The unique code is derived from the id, matching the unique code genCalItemVO
            // produces.
            String uniCode = uniCodeResolver().uniCode(String.valueOf(pkId));
            // Category and parent id are the fixed "FI", which equals the label node's id, so each
            // item hangs under the label.
            CalItem item = new CalItem("FI", uniCode, "FI", name, uniCode, DataTypeEnum.NUM);
            // 3、设置状态
            item.setShow(authorizedItemIds.contains(pkId));
            resultList.add(item);
        }
    }

}
