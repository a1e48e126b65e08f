/*
 * Base class of the SPI formula node item builders, and static entry point that builds the social
 * insurance formula tree from record "1010_S" of sitbs_siformulacfg. At class load every
 * SInsurFormulaNodeItemBuilder found by ServiceLoader is registered by its prefix, and then the
 * default builder is registered under "$". getTreeNodeItem keys the condition DTOs by prefix.
 * getFormulaCfgRootNode walks the config entries in order and hands each label, with the entries
 * that follow it, to the builder whose prefix equals the label's node number. Builders turn these
 * into CalItems, and genCalItemVO maps selected codes back to calculation items.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.entity.item.CalItem;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sdk.sit.sitbp.entity.SInsurFormulaEntity;
import kd.sdk.sit.sitbp.service.spi.SInsurFormulaNodeItemBuilder;
import kd.sit.sitbp.common.entity.SInsurCalItemEntity;
import kd.sit.sitbp.common.util.SInsurFormulaCalUtils;

/**
 * @Description 抽象公式节点信息构建器抽象类
 */
public abstract class SInsurBaseFormulaNodeItemBuilder implements SInsurFormulaNodeItemBuilder {

    /**
     * 特殊字符列表
     */
    public static final List<String> SPECIAL_CHAR_LIST = Arrays.asList("[", "]", "【", "】");

    protected static final Log LOGGER = LogFactory.getLog(SInsurBaseFormulaNodeItemBuilder.class);

    /**
     * Registry filled once in the static block and shared by all callers; a later provider with
     * the same prefix replaces an earlier one, and the default put afterwards always owns "$".
     */
    private static final Map<String, SInsurFormulaNodeItemBuilder> NODE_ITEM_BUILDERS = new HashMap<>(16);
    static {
        // ServiceLoader instantiates each provider listed under META-INF/services for the
        // interface, using the thread context class loader.
        ServiceLoader<SInsurFormulaNodeItemBuilder> serviceLoader = ServiceLoader.load(SInsurFormulaNodeItemBuilder.class);
        for (SInsurFormulaNodeItemBuilder next : serviceLoader) {
            NODE_ITEM_BUILDERS.put(next.uniCodePrefix(), next);
        }
        // 设置默认的builder
        NODE_ITEM_BUILDERS.put("$", SInsurDefaultFormulaNodeItemBuilder.DEFAULT);
    }

    /**
     * 获取treeNodeItem列表
     * @param sInsurFormulaConditionDTOs 社保公式的查询条件dto信息列表
     * @return 返回树形结构的节点项列表
     */
    public static List<TreeNodeItem> getTreeNodeItem(List<SInsurFormulaConditionDTO> sInsurFormulaConditionDTOs) {
        Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDTOMap = new HashMap<>(8);

        if (sInsurFormulaConditionDTOs != null) {
            sInsurFormulaConditionDTOs.forEach(sInsurFormulaConditionDTO -> {
                // DTOs with an empty prefix are dropped; when two DTOs share a prefix, the later
                // one wins.
                if (HRStringUtils.isNotEmpty(sInsurFormulaConditionDTO.getUnPreFix())) {
                    sInsurFormulaConditionDTOMap.put(sInsurFormulaConditionDTO.getUnPreFix(), sInsurFormulaConditionDTO);
                }
            });
        }

        return getFormulaCfgRootNode(sInsurFormulaConditionDTOMap);
    }


    /**
     * 根据公式配置构建树形结构的节点项
     *
     * @param sInsurFormulaConditionDTOMap 公式查询条件的dto对象map信息
     * @return 树形结构的节点项列表
     */
    public static List<TreeNodeItem> getFormulaCfgRootNode(Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDTOMap) {
        List<TreeNodeItem> treeNodeItems = new LinkedList<>();

        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_siformulacfg");
        // The whole tree comes from this single config record.
        DynamicObject cfgDy = helper.loadDynamicObject(new QFilter("number", "=", "1010_S"));
        // A missing record or an empty entry list gives an empty tree rather than an error.
        boolean isInvalid = cfgDy == null || cfgDy.getDynamicObjectCollection("entryentity").isEmpty();
        if (isInvalid) {
            return treeNodeItems;
        }

        DynamicObjectCollection entryEntity = cfgDy.getDynamicObjectCollection("entryentity");
        Iterator<DynamicObject> iterator = entryEntity.iterator();
        while (iterator.hasNext()) {
            DynamicObject entity = iterator.next();
            SInsurFormulaEntity formulaEntity = getFormulaEntity(entity);
            // Invisible or incomplete entries are skipped without affecting the tree.
            if (formulaEntity == null) {
                continue;
            }

            // build 根节点和通用父节点
            if (SInsurFormulaEntity.NodeType.ROOT_NODE == formulaEntity.getNodeType()
                    || SInsurFormulaEntity.NodeType.COMMON_PARENT_NODE == formulaEntity.getNodeType()) {
                // Root and common parent nodes become plain nodes whose id is their node number,
                // so children can reference them as parent.
                treeNodeItems.add(build(formulaEntity.getNodeNum(), formulaEntity.getNodeNum(), formulaEntity.getParentNode(), formulaEntity.getNodeName()));
            }
            // handle 标签节点的下级节点
            else if (SInsurFormulaEntity.NodeType.LABLE_NODE == formulaEntity.getNodeType()) {
                // The first label consumes all remaining entries from the shared iterator, so the
                // outer loop ends after this branch, and later root or parent entries become
                // children of the preceding label. For entries R, L1, a, b, L2, c: R becomes a
                // node, L1 gets [a, b], and L2 gets [c].
                List<SInsurFormulaEntity> tmpSInsurFormulaEntities = new ArrayList<>(10);
                while (iterator.hasNext()) {
                    SInsurFormulaEntity tmpFormulaEntity = getFormulaEntity(iterator.next());
                    if (tmpFormulaEntity == null) {
                        continue;
                    }

                    if (SInsurFormulaEntity.NodeType.LABLE_NODE == tmpFormulaEntity.getNodeType()) {
                        // A new label closes the previous one: its gathered children are handed to
                        // its builder before the new label starts collecting.
                        treeNodeItems.addAll(handleLastNodeList(formulaEntity, tmpSInsurFormulaEntities, sInsurFormulaConditionDTOMap));
                        formulaEntity = tmpFormulaEntity;
                        // The same list is cleared and refilled, so a builder must be done with it
                        // when rootWithAllNode returns, as the shown builders are.
                        tmpSInsurFormulaEntities.clear();
                    } else {
                        tmpSInsurFormulaEntities.add(tmpFormulaEntity);
                    }
                }

                // 处理最后一个标签元素
                treeNodeItems.addAll(handleLastNodeList(formulaEntity, tmpSInsurFormulaEntities, sInsurFormulaConditionDTOMap));
                // Clears the list after the last label's children are handed over, the same reset
                // done when a new label starts.
                tmpSInsurFormulaEntities.clear();
            }
        }

        return treeNodeItems;
    }


    /**
     * Returns null unless the entry is visible and has a node number, name and type, so every
     * returned entity is visible.
     */
    private static SInsurFormulaEntity getFormulaEntity(DynamicObject entity) {
        String nodeName = entity.getString("nodename");
        String nodeNum = entity.getString("fieldvalue");
        boolean isVisible = entity.getBoolean("isvisible");
        String nodeType = entity.getString("nodetype");
        boolean isCurrInvalid = !isVisible || HRStringUtils.isEmpty(nodeNum) || HRStringUtils.isEmpty(nodeName)
            || HRStringUtils.isEmpty(nodeType);
        if (isCurrInvalid) {
            return null;
        }

        String parentNodeValue = entity.getString("parentnodevalue");

        String entityNumber = entity.getString("entitynumber");
        String dataType = entity.getString("datatype");

        SInsurFormulaEntity sInsurFormulaEntity = new SInsurFormulaEntity(nodeName, nodeNum, isVisible, parentNodeValue,
                nodeType, null, entityNumber, dataType);

        // showfields is read only when the entry type declares it, and it is kept trimmed and only
        // if non-blank.
        if (entity.getDynamicObjectType().getProperties().containsKey("showfields")) {
            String showfields = entity.getString("showfields");
            if (showfields != null && showfields.trim().length() > 0) {
                sInsurFormulaEntity.setShowFields(showfields.trim());
            }
        }

        return sInsurFormulaEntity;
    }

    /**
     * A label whose node number matches no registered prefix contributes nothing, not even its own
     * node.
     */
    protected static List<TreeNodeItem> handleLastNodeList(SInsurFormulaEntity labelFormulaEntity
            , List<SInsurFormulaEntity> childSInsurFormulaEntities
            , Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDTOMap) {

        SInsurFormulaNodeItemBuilder sInsurFormulaNodeItemBuilder = NODE_ITEM_BUILDERS.get(labelFormulaEntity.getNodeNum());
        if (sInsurFormulaNodeItemBuilder != null && labelFormulaEntity.getVisible()) {
            return sInsurFormulaNodeItemBuilder.rootWithAllNode(labelFormulaEntity, childSInsurFormulaEntities, sInsurFormulaConditionDTOMap);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<TreeNodeItem> rootWithAllNode(
            SInsurFormulaEntity parentFormulaEntity
            , List<SInsurFormulaEntity> childSInsurFormulaEntities
            , Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {

        LinkedList<TreeNodeItem> treeNodeItems = new LinkedList<>();
        // The label is a plain node with id equal to its node number; every child below uses that
        // number as its parent id and item category.
        treeNodeItems.add(build(parentFormulaEntity.getNodeNum(), parentFormulaEntity.getNodeNum(), parentFormulaEntity.getParentNode(), parentFormulaEntity.getNodeName()));

        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = getSInsurFormulaConditionDTO(sInsurFormulaConditionDtoMap);

        allocateInsuranceItemNode(treeNodeItems, parentFormulaEntity, childSInsurFormulaEntities, sInsurFormulaConditionDTO);
        return treeNodeItems;
    }

    /**
     * A code "entity.field" (the entity being the part before the first ".") is named by the code
     * and typed from the entity's metadata. A code with no "." is a configured item: an entry of
     * config 1010_S under this builder's label with that node number and a data type, named by
     * its node name and typed by its data type, as the tree offers it. Other codes are skipped.
     */
    @Override
    public void genCalItemVO(DynamicObject formulaRow, Set<String> codes, Map<String, CalItemVO> uniqueCodeCalItemMap,
                             BaseCalParam param) {
        // Codes matching both cases are registered once per case, and the second entry under the
        // same unique code replaces the first.
        for (String code : codes) {
            // Splits at the first dot, so "a.b.c" gives entity "a" and field "b.c".
            int dot = code.indexOf('.');
            // Resolves with no show fields and a fresh condition DTO, not the caller's.
            SInsurCalItemEntity calItemEntity = dot < 0 ? null : SInsurFormulaCalUtils.getCalDataType(
                    code.substring(0, dot), code.substring(dot + 1), null, new SInsurFormulaConditionDTO());
            if (calItemEntity != null) {
                // The code serves as both the display name and the code.
                putCalItemVO(uniqueCodeCalItemMap, code, code, calItemEntity.getCalItemVO().getDataType());
            }
        }
        // The config record is loaded again on each call; a missing record means only dotted codes
        // are resolved.
        DynamicObject cfgDy = HRBaseServiceHelper.create("sitbs_siformulacfg").loadDynamicObject(new QFilter("number", "=", "1010_S"));
        // As in the tree, every entry after a label up to the next one is that label's child.
        String label = null;
        // Entries before the first label are skipped, because a null label never equals the
        // prefix.
        for (DynamicObject entry : cfgDy == null ? Collections.<DynamicObject>emptyList() : cfgDy.getDynamicObjectCollection("entryentity")) {
            SInsurFormulaEntity item = getFormulaEntity(entry);
            if (item != null && SInsurFormulaEntity.NodeType.LABLE_NODE == item.getNodeType()) {
                label = item.getNodeNum();
            } else if (item != null && uniCodePrefix().equals(label) && item.getDataType() != null
                    && item.getNodeNum().indexOf('.') < 0 && codes.contains(item.getNodeNum())) {
                // Named by the entry's node name and keyed by its node number, the same unique
                // code allocateInsuranceItemNode gives that child.
                putCalItemVO(uniqueCodeCalItemMap, item.getNodeName(), item.getNodeNum(), item.getDataType());
            }
        }
    }

    /**
     * Puts the item of the business code under its unique code.
     */
    protected void putCalItemVO(Map<String, CalItemVO> uniqueCodeCalItemMap, String name, String code,
                                DataTypeEnum dataType) {
        // Keys the map by the unique code derived from the code, so a second put with the same
        // code overwrites the first.
        CalItemVO calItemVO = new CalItemVO();
        calItemVO.setName(name);
        calItemVO.setUniqueCode(uniCode(code));
        calItemVO.setDataType(dataType);
        uniqueCodeCalItemMap.put(calItemVO.getUniqueCode(), calItemVO);
    }

    /**
     * A DTO supplied under this builder's prefix is returned as is, so overrides that change it
     * change the caller's object. Otherwise a new DTO is built from the insurance type, country,
     * app and create org of the "$" DTO (or of an empty one), tagged with this prefix.
     */
    protected SInsurFormulaConditionDTO getSInsurFormulaConditionDTO(Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap) {
        SInsurFormulaConditionDTO sInsurFormulaConditionDTO = sInsurFormulaConditionDtoMap.get(uniCodePrefix());
        if (sInsurFormulaConditionDTO == null) {
            sInsurFormulaConditionDTO = sInsurFormulaConditionDtoMap.getOrDefault("$", new SInsurFormulaConditionDTO());
            sInsurFormulaConditionDTO = new SInsurFormulaConditionDTO(sInsurFormulaConditionDTO.getInsurTypeId()
                    , sInsurFormulaConditionDTO.getCountryId()
                    , sInsurFormulaConditionDTO.getAppId()
                    , sInsurFormulaConditionDTO.getCreateOrgId()
                    , uniCodePrefix());
        }
        return sInsurFormulaConditionDTO;
    }

    private void allocateInsuranceItemNode(
            List<TreeNodeItem> treeNodeItems
            , SInsurFormulaEntity parentFormulaEntity
            , List<SInsurFormulaEntity> childSInsurFormulaEntities
            , SInsurFormulaConditionDTO sInsurFormulaConditionDTO) {
        // With no children, only the label node is returned.
        if (childSInsurFormulaEntities.isEmpty()) {
            return;
        }

        // A child with an explicit data type becomes a CalItem keyed by its node number; otherwise
        // a label with an entity number resolves it as field "entity.node" of that entity. A child
        // with neither is dropped silently.
        for (SInsurFormulaEntity childSInsurFormulaEntity : childSInsurFormulaEntities) {
            // 判断节点的可见性，如可见则加入到返回列表中
            if (!childSInsurFormulaEntity.getVisible()) {
                continue;

            }

            DataTypeEnum dataType = childSInsurFormulaEntity.getDataType();
            if (dataType != null) {
                // The unique code is built from the bare node number.
                String uniCode = uniCodeResolver().uniCode(childSInsurFormulaEntity.getNodeNum());
                TreeNodeItem treeNodeItem = build(parentFormulaEntity.getNodeNum(), uniCode, parentFormulaEntity.getNodeNum(),
                        childSInsurFormulaEntity.getNodeName(), uniCode, dataType);
                treeNodeItems.add(treeNodeItem);
            } else if (parentFormulaEntity.getEntityNumber() != null) {
                String uniCode = uniCodeResolver()
                        .uniCode(parentFormulaEntity.getEntityNumber() + "." + childSInsurFormulaEntity.getNodeNum());
                // Show fields and the condition DTO, including its reference filters, are passed
                // through for this field.
                SInsurCalItemEntity calDataType = SInsurFormulaCalUtils.getCalDataType(parentFormulaEntity.getEntityNumber(), childSInsurFormulaEntity.getNodeNum(), childSInsurFormulaEntity.getShowFields(), sInsurFormulaConditionDTO);
                // Unresolvable fields are logged and left out, so the rest of the branch still
                // builds.
                if (calDataType == null || calDataType.getCalItemVO() == null) {
                    LOGGER.error(
                            "SInsurBaseFormulaNodeItemBuilder.allocateInsuranceItemNode, entity number is {}, nodeNum is {}.",
                            parentFormulaEntity.getEntityNumber(), childSInsurFormulaEntity.getNodeName());
                    continue;
                }
                TreeNodeItem treeNodeItem = build(parentFormulaEntity.getNodeNum(), uniCode, parentFormulaEntity.getNodeNum(),
                        childSInsurFormulaEntity.getNodeName(), uniCode,
                        calDataType);
                if (treeNodeItem != null) {
                    treeNodeItems.add(treeNodeItem);
                }
            }
        }
    }


    /**
     * Returns the registry map itself, not a copy, so any change a caller makes affects every
     * later lookup.
     */
    public static Map<String, SInsurFormulaNodeItemBuilder> getInstances() {
        return NODE_ITEM_BUILDERS;
    }

    /**
     * 通过前缀，获取builder实例。
     *
     * @param prefix NODE_ITEM_BUILDERS的key
     * @return builder实例或空
     */
    public static SInsurBaseFormulaNodeItemBuilder getInstance(String prefix) {
        // Gives null for an unknown prefix, and throws ClassCastException if the registered
        // builder does not extend this class.
        return (SInsurBaseFormulaNodeItemBuilder) NODE_ITEM_BUILDERS.get(prefix);
    }

    /**
     * 获取构建的树形结构节点项对象
     */
    public static TreeNodeItem build(String itemCategory, String id, String parentId, String name) {
        // Plain node without a data type, used for root, common parent and label nodes.
        return new TreeNodeItem(itemCategory, id, parentId, name);
    }

    public TreeNodeItem build(String itemCategory, String id, String parentId, String name, String uniqueCode,
                              DataTypeEnum dataType) {
        return new CalItem(itemCategory, id, parentId, name, uniqueCode, dataType);
    }

    public TreeNodeItem build(String itemCategory, String id, String parentId, String name, String uniqueCode,
                              SInsurCalItemEntity sinsurCalItemEntity) {
        // Returns null when no calculation item could be resolved.
        if (sinsurCalItemEntity == null || sinsurCalItemEntity.getCalItemVO() == null) {
            return null;
        }
        CalItem calItem = new CalItem(itemCategory, id, parentId, name, uniqueCode, sinsurCalItemEntity.getCalItemVO().getDataType());
        // Reference metadata is attached only for items with an item type; such items are ordered
        // by number ascending, and filters are copied only when present.
        if (sinsurCalItemEntity.getItemType() != null) {
            calItem.setItemType(sinsurCalItemEntity.getItemType());
            calItem.setEntityNumber(sinsurCalItemEntity.getEntityNumber());
            calItem.setPropertyField(sinsurCalItemEntity.getPropertyField());
            calItem.setOrders("number asc");
            if (sinsurCalItemEntity.getqFilters() != null) {
                calItem.setqFilters(sinsurCalItemEntity.getqFilters());
            }
        }

        return calItem;
    }


    /**
     * 判断是否包含特殊字符
     *
     * @param name            需要校验的内容
     * @param specialCharList 特殊字符列表
     * @return 包含任一特殊字符时返回true
     */
    public static boolean isContainSpecialChar(String name, List<String> specialCharList) {
        // A null name or an empty list means no match; for example, "[a]" matches "[" in
        // SPECIAL_CHAR_LIST.
        if (name == null || CollectionUtils.isEmpty(specialCharList)) {
            return false;
        }
        name = name.trim();
        boolean flag = false;
        for (String specialChar : specialCharList) {
            if (name.indexOf(specialChar) != -1) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
