/*
 * Pairs a calculation item with how its value is looked up: item type, entity, property field and
 * filters, all fixed at construction. Nothing is checked or copied, so the filter list is the very
 * list the caller passed, and any field may be null, as for an item that references no base data.
 */
package kd.sit.sitbp.common.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;

/**
 * 社保计算项：计算项及其引用的基础资料（类型、实体、字段、过滤条件），非引用项只有计算项
 */
public class SInsurCalItemEntity {

	private final CalItemVO calItemVO;

	private final String itemType;

	private final String entityNumber;

	private final String propertyField;

	private final List<QFilter> qFilters;

	public SInsurCalItemEntity(CalItemVO calItemVO, String itemType, String entityNumber, String propertyField,
			List<QFilter> qFilters) {
		this.calItemVO = calItemVO;
		this.itemType = itemType;
		this.entityNumber = entityNumber;
		this.propertyField = propertyField;
		this.qFilters = qFilters;
	}

	public CalItemVO getCalItemVO() {
		return calItemVO;
	}

	public String getItemType() {
		return itemType;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public String getPropertyField() {
		return propertyField;
	}

	public List<QFilter> getqFilters() {
		return qFilters;
	}
}
