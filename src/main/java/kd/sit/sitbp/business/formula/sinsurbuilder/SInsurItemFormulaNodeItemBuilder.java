/*
 * Builds formula tree nodes for insurance items under prefix "II" and turns item codes into
 * calculation item VOs. rootWithAllNode puts the parent formula node first and then adds one
 * CalItem for every insurance item record. Items that fail the country, status, enable and
 * per-node reference filters are still added but marked hidden. genCalItemVO reads name and data
 * type for each requested id. getItemValue converts a row's "calvalue" to the Java type that the
 * tax item's data type names.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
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
import kd.sit.sitbp.common.entity.TaxItemEntity;
import kd.sit.sitbp.common.enums.CalDataTypeEnum;
import kd.sit.sitbp.common.util.datatype.BaseDataConverter;

/**
 * 保险项目
 */
public class SInsurItemFormulaNodeItemBuilder extends SInsurBaseFormulaNodeItemBuilder{

    @Override
    public String uniCodePrefix() {
        return "II";
    }

    public boolean match(Long country, String appId, Long category, Map<String, Object> cond) {
        return true;
    }

    /**
     * Codes are ids of insurance items; each item is named as the insurance item and typed by its
     * data type.
     */
    @Override
    public void genCalItemVO(DynamicObject formulaRow, Set<String> codes, Map<String, CalItemVO> uniqueCodeCalItemMap,
                             BaseCalParam param) {
        // Every code must parse as a Long, or Long.valueOf throws NumberFormatException. Codes
        // with no matching record add nothing to the map.
        QFilter filter = new QFilter("id", "in", codes.stream().map(Long::valueOf).collect(Collectors.toList()));
        for (DynamicObject itemDy : HRBaseServiceHelper.create("sitbs_insuranceitem").queryOriginalCollection("id,name,datatype.id", filter.toArray())) {
            putCalItemVO(uniqueCodeCalItemMap, itemDy.getString("name"), itemDy.getString("id"),
                    CalDataTypeEnum.getEnumById(itemDy.getLong("datatype.id")));
        }
    }

    /**
     * The root node uses the parent's node number in both of its first two positions. Item nodes
     * follow in the list, so the root is always the first element.
     */
    @Override
    public List<TreeNodeItem> rootWithAllNode(SInsurFormulaEntity parentFormulaEntity,
                                              List<SInsurFormulaEntity> childSInsurFormulaEntities,
                                              Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        // 获取公式节点根结构
        LinkedList<TreeNodeItem> treeNodeItems = new LinkedList<>();
        treeNodeItems.add(build(
                parentFormulaEntity.getNodeNum(),
                parentFormulaEntity.getNodeNum(),
                parentFormulaEntity.getParentNode(),
                parentFormulaEntity.getNodeName()));

        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);
        // 组装险种字段树
        assembleInsuranceItemNode(treeNodeItems, sInsurFormulaConditionDTO);

        return treeNodeItems;
    }

    /**
     * Runs two queries on the same entity. The first reads every item, sorted by group number and
     * then number, and fixes the order of the nodes. The second reads only the ids that pass the
     * filters, and only those ids decide visibility. For example, if items 1, 2 and 3 are read and
     * the second query returns {1, 3}, all three are added but item 2 gets show=false.
     */
    private void assembleInsuranceItemNode(List<TreeNodeItem> resultList,
                                           SInsurFormulaConditionDTO sInsurFormulaConditionDTO) {
        String selectProperties = BaseDataHisHelper.getSelectProperties("sitbs_insuranceitem");
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_insuranceitem");

        // 保险项目基础资料查询条件
        QFilter filter = new QFilter("1", "=", 1);

        DynamicObject[] insuranceItemDys = helper.query(selectProperties, filter.toArray(), "group.number asc,number asc");
        // 没有保险项目基础资料时直接返回
        if (insuranceItemDys == null || insuranceItemDys.length == 0) {
            return;
        }

        // 组装基础资料选择字段树
        // 获取对应国家下的，且数据状态为C，且可用的基础资料
        filter = new QFilter("country", "=", sInsurFormulaConditionDTO.getCountryId());
        filter.and("status", "=", "C");
        filter.and("enable", "=", "1");

        // 追加各节点引用的过滤条件
        sInsurFormulaConditionDTO.getNodeNumAndRefQFiltersMap().values()
                .stream()
                .flatMap(qfilters -> Optional.ofNullable(qfilters).orElseGet(Collections::emptyList).stream())
                .forEach(filter::and);

        // At this point the filter also holds every list from every node key in the map, joined by
        // AND, and null lists are skipped. A filter meant for any one node therefore narrows the
        // whole authorized set.
        DynamicObjectCollection authorizedInsuranceItemDys = helper.queryOriginalCollection("id", filter.toArray());

        Set<Long> authorizedItemIds = new HashSet<>(16);
        // A null result leaves the set empty, so every item is added hidden.
        if (authorizedInsuranceItemDys != null) {
            authorizedItemIds = authorizedInsuranceItemDys.stream()
                    .map(authorizedItemDy -> authorizedItemDy.getLong("id"))
                    .collect(Collectors.toSet());
        }

        for (DynamicObject insuranceItemDy : insuranceItemDys) {
            String name = insuranceItemDy.getString("name");

            Long pkId = insuranceItemDy.getLong("id");
            // The code is resolved from the primary key. It fills two constructor positions, and
            // the literal "II" fills two others.
            String uniCode = uniCodeResolver().uniCode(String.valueOf(pkId));

            CalItem item = new CalItem(
                    "II",
                    uniCode,
                    "II",
                    name,
                    uniCode,
                    CalDataTypeEnum.getEnumById(insuranceItemDy.getLong("datatype.id")));
            // Visibility comes only from membership in the authorized set; unauthorized items stay
            // in the tree.
            item.setShow(authorizedItemIds.contains(pkId));
            resultList.add(item);

        }
    }

    /**
     * MONEY and NUM become BigDecimal, INT becomes Integer and DATE becomes Date. Any other type,
     * or a null tax item, gives the string form of "calvalue".
     */
    private Object getItemValue(TaxItemEntity taxItemEntity, DynamicObject item) {
        Object itemValue;
        if (taxItemEntity != null) {
            DataTypeEnum dataTypeEnum = CalDataTypeEnum.getEnumById(taxItemEntity.getDatatypeId());
            switch (dataTypeEnum) {
                case MONEY:
                case NUM:
                    itemValue = BaseDataConverter.convert(item.get("calvalue"), BigDecimal.class);
                    break;
                case INT:
                    itemValue = BaseDataConverter.convert(item.get("calvalue"), Integer.class);
                    break;
                case DATE:
                    itemValue = BaseDataConverter.convert(item.get("calvalue"), Date.class);
                    break;
                default:
                    itemValue = BaseDataConverter.toString(item.get("calvalue"));
            }
        } else {
            itemValue = BaseDataConverter.toString(item.get("calvalue"));
        }
        return itemValue;
    }
}
