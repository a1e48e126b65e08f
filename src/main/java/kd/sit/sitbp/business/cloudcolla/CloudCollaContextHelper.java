/*
 * Reads cloud-collaboration results from a nested execution context and writes them onto a target
 * entity. commonParams carries "executeInfoMap" and "currentPayRollActId". That map holds
 * "collaActContext", one block per action with rule-engine results keyed by entity number, and
 * "batchTaskCenterData", whose flow-out rows carry JSON results naming data ids. The private
 * parseAndSetCustomizeResult finds the field-to-source map for the current action and entity, and
 * optionally loads flow-out records. For each field it then clears the value, copies it from an
 * existing record, or copies it from the first flow-out record. The public parseAndSet variants
 * differ only in which sources they supply.
 */
package kd.sit.sitbp.business.cloudcolla;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.LongProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.sit.sitbp.business.servicehelper.SITBaseDataHelper;
import kd.sit.sitbp.common.util.SITStringUtils;

import net.sf.json.JSONObject;

import org.apache.commons.collections4.MapUtils;

/**
 * 云协作执行上下文帮助类
 */
public class CloudCollaContextHelper {

    private static final Log LOGGER = LogFactory.getLog(CloudCollaContextHelper.class);

    /**
     * INSTANCE is created when this interface is first initialized, which happens on the first
     * getInstance call. The JVM's class initialization makes that creation happen once.
     */
    private interface Load {
        CloudCollaContextHelper INSTANCE = new CloudCollaContextHelper();
    }

    private CloudCollaContextHelper() {

    }

    public static CloudCollaContextHelper getInstance() {
        return Load.INSTANCE;
    }

    /**
     * 根据结点id和某个实体编码解析计算产生的定制化结果
     *
     * @param context          提数上下文
     * @param currentActionId  当前结点id
     * @param entityNumber     实体编码
     * @return Map<field, type>
     */
    public Map<String, String> parseCustomiseResult(Map<String, Object> context, Long currentActionId,
        String entityNumber) {
        // A missing context or action id means no customized result, so an empty map is returned.
        if (context == null || currentActionId == null) {
            return Collections.emptyMap();
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> collaActContext = (List<Map<String, Object>>) MapUtils.getObject(context, "collaActContext");
        if (CollectionUtils.isEmpty(collaActContext)) {
            return Collections.emptyMap();
        }
        // Only the first block whose payRollActId equals the current action is used. A match
        // returns at once, even when that block has nothing for the entity.
        for (Map<String, Object> actContext : collaActContext) {
            Long payRollActId = MapUtils.getLong(actContext, "payRollActId");
            if (Objects.equals(currentActionId, payRollActId)) {
                Map<String, Map<String, String>> ruleEngineCustomizedResult = (Map<String, Map<String, String>>) MapUtils.getMap(actContext, "ruleEngineCustomizedResult");
                // Returns the entity's map of field name to source code ("0", "1" or "2"). A
                // missing rule-engine map or entity entry yields an empty map.
                return (Map<String, String>) MapUtils.getMap(ruleEngineCustomizedResult, entityNumber, Collections.emptyMap());
            }
        }
        return Collections.emptyMap();
    }

    public DynamicObject parseAndSetCustomizeResultOnlyFlowOutData(DynamicObject currentObject,
        Map<String, Object> commonParams) {
        // Flow-out only: existObject is null, so fields coded "1" are left as they are.
        return parseAndSetCustomizeResult(currentObject, commonParams, null, true);
    }

    public DynamicObject parseAndSetCustomizeResultOnlyExistData(DynamicObject currentObject,
        Map<String, Object> commonParams,
        DynamicObject existObject) {
        // Existing data only: no flow-out lookup is made, so fields coded "2" are left unchanged.
        return parseAndSetCustomizeResult(currentObject, commonParams, existObject, false);
    }

    /**
     * 解析返回当前协作组件的字段
     *
     * @param commonParams 公共参数
     * @param entityNumber 实体编码
     */
    public Set<String> parseCurrentCollaFields(Map<String, Object> commonParams, String entityNumber) {
        // No entity number means no fields to match, so an empty set is returned.
        if (SITStringUtils.isEmpty(entityNumber)) {
            return Collections.emptySet();
        }
        Map<String, Object> executeInfo = (Map<String, Object>) MapUtils.getObject(commonParams, "executeInfoMap");
        if (executeInfo == null) {
            return Collections.emptySet();
        }
        List<Map<String, Object>> collaActContext = (List<Map<String, Object>>) MapUtils.getObject(executeInfo, "collaActContext", Collections.emptyList());
        // Searches the triggers of every block, whatever the current action. Returns the fields of
        // the first trigger whose objectName equals the entity number, wrapped in a new HashSet.
        for (Map<String, Object> actContext : collaActContext) {
            List<Map<String, Object>> triggers = (List<Map<String, Object>>) MapUtils.getObject(actContext, "triggers", Collections.emptyList());
            for (Map<String, Object> trigger : triggers) {
                if (entityNumber.equals(MapUtils.getString(trigger, "objectName"))) {
                    return new HashSet<>((Collection<String>) MapUtils.getObject(trigger, "fields", Collections.emptyList()));
                }
            }
        }
        return Collections.emptySet();
    }

    public void copyPropValue(DynamicObject source, DynamicObject target, Set<String> fields) {
        // An empty field set or a null object makes the copy a no-op.
        if (CollectionUtils.isEmpty(fields) || source == null || target == null) {
            return;
        }
        for (String field : fields) {
            // Each named field is copied as is from source to target, one by one.
            target.set(field, source.get(field));
        }
    }

    /**
     * 解析上下文中当前字段的定制化计算结果
     * 这些字段有的是当前系统中计算出来的，有的是协作计算出来的，有的是流出的
     *
     * @param currentObject 当前对象
     * @param commonParams  公共参数
     * @return 解析处理后的结果
     */

    public DynamicObject parseAndSetCustomizeResultOnlyAllData(DynamicObject currentObject,
        Map<String, Object> commonParams, DynamicObject existObject) {
        // All data: both the existing record and the first flow-out record serve as sources.
        return parseAndSetCustomizeResult(currentObject, commonParams, existObject, true);
    }

    private DynamicObject parseAndSetCustomizeResult(DynamicObject currentObject,
        Map<String, Object> commonParams,
        DynamicObject existObject,
        boolean isHandleFlowOut) {
        if (currentObject == null || CollectionUtils.isEmpty(commonParams)) {
            return currentObject;
        }
        // The entity number comes from the target's own runtime type, so the rule-engine and
        // flow-out lookups match the object actually passed in.
        String entityNumber = currentObject.getDynamicObjectType().getName();
        Map<String, Object> context = (Map<String, Object>) MapUtils.getObject(commonParams, "executeInfoMap");
        Long actionId = MapUtils.getLong(commonParams, "currentPayRollActId");
        CloudCollaContextHelper contextHelper = CloudCollaContextHelper.getInstance();
        Map<String, String> customiseResult = contextHelper.parseCustomiseResult(context, actionId, entityNumber);
        // These change types are consulted only by the fallback loop in parseResult.
        Set<String> tempChangeType = Sets.newHashSet("NEW", "CHANGE", "DO_NOTHING");
        List<DynamicObject> flowOutObjectList = Collections.emptyList();
        if (isHandleFlowOut) {
            flowOutObjectList = contextHelper.parseFlowOutData(context, entityNumber, tempChangeType);
        }
        LOGGER.info("[colla] find multi flowOutObject, ids={}", flowOutObjectList.stream().map(item -> item.getLong("id")).collect(Collectors.toList()));
        // 这里注意一下，如果找到多条存在相同人员id的时候，取第一条
        return contextHelper.parseAndSetCustomizeResult(currentObject, customiseResult, existObject, flowOutObjectList.size() >= 1 ? flowOutObjectList.get(0) : null);
    }


    /**
     * @param currentObject 云协作目标实体（待写入）
     * @param customizeResult 云协作结果（是否流入）
     * @param existObject 本细则写入站的实体
     * @param flowOutObject 其他流出行和数据来源为“返回”行
     *
     */
    private DynamicObject parseAndSetCustomizeResult(DynamicObject currentObject,
                                                     Map<String, String> customizeResult,
                                                     DynamicObject existObject,
                                                     DynamicObject flowOutObject) {
        LOGGER.info("[colla] parseSetCustomizeResult, customizeResult = {} ,currentObject.isnull={}, existObject.id ={}, flowOutObject.id={}",
                JSON.toJSONString(customizeResult), currentObject == null, Optional.ofNullable(existObject).map(item -> item.get("id")).orElse(null),
                Optional.ofNullable(flowOutObject).map(item -> item.get("id")).orElse(null));
        // With no result to apply, the object is returned untouched.
        if (currentObject == null || CollectionUtils.isEmpty(customizeResult)) {
            return currentObject;
        }
        // Example: {"a":"0","b":"1","c":"2"} clears a, copies b from existObject and copies c from
        // flowOutObject. A null source leaves its field unchanged, and any other code is ignored.
        customizeResult.forEach((field, type) -> {
            switch (type) {
                case "0": //不流入
                    currentObject.set(field, null);
                    break;
                case "1": //当前系统计算
                    Optional.ofNullable(existObject).ifPresent(item -> currentObject.set(field, item.get(field)));
                    break;
                case "2": //流入其他行（云协作计算结果）
                    Optional.ofNullable(flowOutObject).ifPresent(item -> currentObject.set(field, item.get(field)));
                    break;
                default:
                    break;
            }
        });
        return currentObject;
    }

    /**
     * 解析返回的流出行
     *
     * @param entityNumber 实体编码
     * @return 解析处理后的结果
     */
    private List<DynamicObject> parseFlowOutData(Map<String, Object> executeContext, String entityNumber, Set<String> typeSet) {
        // Flow-out tasks sit under key "2" of batchTaskCenterData. Each task's entryEntity rows
        // hold a JSON string in "result".
        Map<String, List<Map<String, Object>>> batchTaskCenterData = (Map<String, List<Map<String, Object>>>) MapUtils.getObject(executeContext, "batchTaskCenterData");
        if (CollectionUtils.isEmpty(batchTaskCenterData)) {
            return Collections.emptyList();
        }
        List<Map<String, Object>> flowOutTaskCenterList = (List<Map<String, Object>>) MapUtils.getObject(batchTaskCenterData, "2", Collections.emptyList());
        if (CollectionUtils.isEmpty(flowOutTaskCenterList)) {
            return Collections.emptyList();
        }
        List<String> resultIdList = new ArrayList<>(10);
        for (Map<String, Object> taskCenterMap : flowOutTaskCenterList) {
            List<Map<String, Object>> entryEntity = (List<Map<String, Object>>) MapUtils.getObject(taskCenterMap, "entryEntity");
            if (CollectionUtils.isEmpty(entryEntity)) {
                continue;
            }
            for (Map<String, Object> entryRow : entryEntity) {
                String rowResult = MapUtils.getString(entryRow, "result");
                if (SITStringUtils.isEmpty(rowResult)) {
                    continue;
                }
                // Ids from every row of every task are gathered together, so the same id can
                // appear more than once.
                resultIdList.addAll(parseResult(rowResult, typeSet, entityNumber));
            }
        }
        if (CollectionUtils.isEmpty(resultIdList)) {
            return Collections.emptyList();
        }
        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
        ISimpleProperty primaryKey = dataEntityType.getPrimaryKey();
        DynamicObject[] flowOutObjects;
        // Result ids are strings. For a Long primary key they are converted with Long.valueOf, so
        // the IN filter compares values of the primary key's type.
        if (primaryKey instanceof LongProp) {
            flowOutObjects = BusinessDataServiceHelper.load(entityNumber, SITBaseDataHelper.getSelectProperties(entityNumber), new QFilter[]{new QFilter("id", QCP.in, resultIdList.stream().map(Long::valueOf).collect(Collectors.toList()))});
        } else {
            flowOutObjects = BusinessDataServiceHelper.load(entityNumber, SITBaseDataHelper.getSelectProperties(entityNumber), new QFilter[]{new QFilter("id", QCP.in, resultIdList)});
        }
        if (flowOutObjects == null || flowOutObjects.length == 0) {
            return Collections.emptyList();
        }
        return Arrays.stream(flowOutObjects).collect(Collectors.toList());
    }

    private List<String> parseResult(String rowResult, Set<String> typeSet, String entityNumber) {
        if (SITStringUtils.isEmpty(rowResult)) {
            return Collections.emptyList();
        }
        // The row's JSON is expected to map entity numbers to lists of items, each carrying "type"
        // and "dataId".
        Map<String, Object> parseMap = JSONObject.fromObject(rowResult);
        List<Map<String, Object>> entityDataMapList = (List<Map<String, Object>>) MapUtils.getObject(parseMap, entityNumber);
        if (CollectionUtils.isEmpty(entityDataMapList)) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>(10);
        List<String> typeList = ImmutableList.of("NEW", "CHANGE", "DO_NOTHING", "ENABLE", "DISABLE");
        // Each item needs a non-null "type", because Collectors.groupingBy rejects a null key.
        Map<String, List<Map<String, Object>>> groupResult = entityDataMapList.stream().collect(Collectors.groupingBy(item -> MapUtils.getString(item, "type")));
        // Only the first type in this order that has items is used. Example:
        // [{type:CHANGE,dataId:"5"},{type:NEW,dataId:"7"}] gives ["7"], because NEW is checked
        // before CHANGE.
        for (String type : typeList) {
            List<Map<String, Object>> tempResult = (List<Map<String, Object>>) MapUtils.getObject(groupResult, type);
            if (!CollectionUtils.isEmpty(tempResult)) {
                result.addAll(tempResult.stream().map(item -> MapUtils.getString(item, "dataId")).collect(Collectors.toList()));
                return result;
            }
        }
        // Reached only when no item has any of the five listed types; then the ids of items whose
        // type is in typeSet are taken.
        for (Map<String, Object> entityDataMap : entityDataMapList) {
            String type = MapUtils.getString(entityDataMap, "type");
            if (typeSet.contains(type)) {
                result.add(MapUtils.getString(entityDataMap, "dataId"));
            }
        }
        return result;
    }
}
