/*
 * Builds a WorkbookInfo for exporting list views: one sheet for each entry of the "sheetInfos"
 * map, named after its key, with a head cell for each list column that survives the ignore list
 * and the visibility rules. Each column's caption and field key become a HeadCellInfo. Decimal
 * columns carry their display format, and date-time fields get a body value wrapper that formats
 * dates as strings. leafProperty resolves dotted field keys through base data properties to find
 * the date-time property, and the finished workbook is readied before it is returned.
 */
package kd.sit.sitbp.business.helper.excel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.inte.api.IInteService;
import kd.bos.list.BillList;
import kd.bos.list.DecimalListColumn;
import kd.bos.list.IListColumn;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.user.UserConfigServiceHelper;
import kd.sit.sitbp.business.helper.valuewrapper.ValueWrapper;
import kd.sit.sitbp.common.util.SITInteDateTimeUtil;
import kd.sit.sitbp.common.util.datatype.BaseDataConverter;
import kd.sit.sitbp.common.util.datatype.DataTypeEnum;

import org.apache.commons.collections.MapUtils;

/**
 * 工作簿信息生成器-BillList
 */
public class WorkbookBillList implements WorkbookInfoGenerator {
    /**
     * Returns null when no sheets are given. A missing "ignoreFields" map, or a missing entry for
     * a sheet, means nothing is ignored. Sheets follow the iteration order of the given map.
     */
    @Override
    public WorkbookInfo generate(Map<String, Object> param) {
        // sheet页对应的BillList
        Map<String, BillList> sheetInfos = (Map<String, BillList>)param.get("sheetInfos");
        if(MapUtils.isEmpty(sheetInfos)){
            return null;
        }
        // sheet页面对应导出忽略的字段
        Map<String, List<String>> ignoreFields = (Map<String, List<String>>) param.get("ignoreFields");
        if(ignoreFields == null){
            ignoreFields = new HashMap<>(0);
        }

        WorkbookInfo workbookInfo = new WorkbookInfo();
        String fileName = MapUtils.getString(param, "fileName");
        workbookInfo.setFileName(fileName);

        IInteService service = ServiceFactory.getService(IInteService.class);
        long currUserId = RequestContext.get().getCurrUserId();
        service.getDateFormat(currUserId);
        Map<String, String> timeFormatMap= service.getTimeFormat(currUserId);
        String timeFormat = timeFormatMap == null ? "HH:mm:ss" : timeFormatMap.get("timeFormat");
        List<SheetInfo> sheetInfoList = new ArrayList<>(sheetInfos.size());
        for (Map.Entry<String, BillList> entry : sheetInfos.entrySet()) {
            SheetInfo sheetInfo = new SheetInfo();
            sheetInfoList.add(sheetInfo);
            sheetInfo.setName(entry.getKey());
            sheetInfo.setDataKey(entry.getKey());
            List<String> ignoreField = ignoreFields.get(entry.getKey());
            if(ignoreField == null){
                ignoreField = Collections.emptyList();
            }
            BillList billList = entry.getValue();
            sheetInfo.setBodyRow(1);
            Map<String, Map<String, Object>> columnSettings;
            // The user's saved column settings for the list's form are a JSON list of maps. They
            // are keyed by listFieldKey so each column finds its own entry; an empty setting gives
            // an empty map.
            String setting = UserConfigServiceHelper.getSetting(currUserId, billList.getBillFormId());
            if(!StringUtils.isEmpty(setting)) {
                final List<?> columnsConfig = SerializationUtils.fromJsonStringToList(setting, Map.class);
                columnSettings = new HashMap<>(columnsConfig.size());
                for (Object col : columnsConfig) {
                    Map<String, Object> columnSetting = (Map<String, Object>) col;
                    columnSettings.put(BaseDataConverter.toString(columnSetting.get("listFieldKey")), columnSetting);
                }
            }else {
                columnSettings = new HashMap<>(0);
            }
            List<IListColumn> showListColumns = billList.getShowListColumns();
            HeadCellBar headCellBar = new HeadCellBar();
            sheetInfo.setHeadCellBar(headCellBar);
            for (IListColumn field : showListColumns) {
                String listFieldKey = field.getListFieldKey();
                if(ignoreField.contains(listFieldKey)){
                    continue;
                }
                Map<String, Object> columnSetting = columnSettings.get(listFieldKey);
                // A user setting whose visible is 10 or 0 hides the column, whatever the column's
                // own visibility.
                if(columnSetting != null){
                    Integer visible = BaseDataConverter.convert(columnSetting.get("visible"), Integer.class);
                    if (Integer.valueOf(10).equals(visible)) {
                        continue;
                    }
                    if (Integer.valueOf(0).equals(visible)) {
                        continue;
                    }
                }
                // A column hidden by default is exported only when the user has a setting for it
                // with a visible value other than null, 10 or 0.
                if(field.getVisible() == 0){
                    if(columnSetting == null){
                        continue;
                    }
                    Integer visible = BaseDataConverter.convert(columnSetting.get("visible"), Integer.class);
                    if(visible == null || Integer.valueOf(10).equals(visible) || Integer.valueOf(0).equals(visible)){
                        continue;
                    }
                }
                HeadCellInfo headCellInfo = new HeadCellInfo();
                headCellInfo.setDefaultDesc(field.getCaption().getLocaleValue());
                headCellInfo.setValueProp(listFieldKey);
                // The display format becomes baseFormat, with scale 0 and no sign, so
                // HeadCellInfo.fullFormat returns it unchanged as the body format. A null display
                // format leaves the body with no dataFormat.
                if(field instanceof DecimalListColumn){
                    headCellInfo.setDataType(DataTypeEnum.BIG_DECIMAL.name());
                    headCellInfo.setBaseFormat(((DecimalListColumn) field).getDisplayFormatString());
                }
                // Columns without an entity name cannot be resolved to a property, so they are
                // added without a value wrapper.
                if (null == field.getEntityName()) {
                    headCellBar.addHeadCellInfos(headCellInfo);
                    continue;
                }
                IDataEntityProperty property = leafProperty(field.getEntityName(), listFieldKey);
                // The wrapper pre-formats date-time values using the field's own property
                // settings. The cell is typed STRING so it keeps HeadCellInfo's default text
                // format "@".
                if(property instanceof DateTimeProp){
                    headCellInfo.setDataType(DataTypeEnum.STRING.name());
                    headCellInfo.setBodyValueWrapperObj(new ValueWrapper<Object, Object>() {
                        @Override
                        public Class srcClass() {
                            return Date.class;
                        }

                        @Override
                        public Object wrap(Object value) {
                            return SITInteDateTimeUtil.formatDateByFieldProp(BaseDataConverter.convert(value, Date.class), (DateTimeProp) property);
                        }
                    });
                }
                headCellBar.addHeadCellInfos(headCellInfo);
            }
        }

        workbookInfo.setSheetInfoList(sheetInfoList);
        workbookInfo.ready();
        return workbookInfo;
    }

    /**
     * Walks a dotted key such as "a.b": every segment but the last must be a base data property,
     * whose complex type becomes the type searched next, and any other segment returns null. The
     * last segment is looked up in the final type, and a key without dots is looked up directly in
     * the entity.
     */
    private IDataEntityProperty leafProperty(String entityName, String propChain) {
        IDataEntityType entityType = EntityMetadataCache.getDataEntityType(entityName);
        String[] props = propChain.split("\\.");
        for (int i = 0; i < props.length - 1; i++) {
            IDataEntityProperty property = entityType.getProperties().get(props[i]);
            if (property instanceof BasedataProp) {
                entityType = ((BasedataProp) property).getComplexType();
            } else {
                return null;
            }
        }

        return entityType.getProperties().get(props[props.length - 1]);
    }
}
