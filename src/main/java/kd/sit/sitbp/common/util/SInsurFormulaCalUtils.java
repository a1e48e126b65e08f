package kd.sit.sitbp.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.LongProp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sit.sitbp.common.entity.SInsurCalItemEntity;

/**
 * 社保公式计算项工具类
 */
public class SInsurFormulaCalUtils {

	/**
	 * The item of a field of the entity, from its metadata; null when the entity has no such field.
	 * A base-data path such as "org.name" is a reference item on the referenced entity: its field is
	 * showFields when set, else the part after the first "."; its filters are the node's filters in
	 * the dto, after the usable-data ones (status C, enabled) unless the node uses its own only. A
	 * plain field gives the data type of its kind: date, decimal (NUM), long (INT), else text.
	 */
	public static SInsurCalItemEntity getCalDataType(String entityNumber, String fieldKey, String showFields,
			SInsurFormulaConditionDTO dto) {
		int dot = fieldKey.indexOf('.');
		IDataEntityProperty property = EntityMetadataCache.getDataEntityType(entityNumber).getProperties()
				.get(dot < 0 ? fieldKey : fieldKey.substring(0, dot));
		if (property == null) {
			return null;
		}
		CalItemVO calItemVO = new CalItemVO();
		if (dot > 0 && property instanceof BasedataProp) {
			calItemVO.setDataType(DataTypeEnum.TEXT);
			List<QFilter> qFilters = new ArrayList<>(8);
			if (!Boolean.TRUE.equals(dto.getNodeNumAndOnlyUseCustomQFilterMap().get(fieldKey))) {
				qFilters.add(new QFilter("status", "=", "C"));
				qFilters.add(new QFilter("enable", "=", "1"));
			}
			List<QFilter> nodeQFilters = dto.getNodeNumAndRefQFiltersMap().get(fieldKey);
			if (nodeQFilters != null) {
				qFilters.addAll(nodeQFilters);
			}
			return new SInsurCalItemEntity(calItemVO, "basedata", ((BasedataProp) property).getComplexType().getName(),
					showFields != null ? showFields : fieldKey.substring(dot + 1), qFilters);
		}
		calItemVO.setDataType(property instanceof DateTimeProp ? DataTypeEnum.DATE
				: property instanceof DecimalProp ? DataTypeEnum.NUM
				: property instanceof LongProp ? DataTypeEnum.INT : DataTypeEnum.TEXT);
		return new SInsurCalItemEntity(calItemVO, null, null, null, null);
	}
}
