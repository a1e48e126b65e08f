/*
 * Extends the tree node with a fixed unique code and data type, a show flag starting true, and
 * settable reference details.
 */
package kd.hr.hbp.business.service.formula.entity.item;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;

/**
 * Stand-in for the HR base platform's calculation item node; a reference item also names the
 * entity, field, order and filters its values are picked from. Shown unless set otherwise.
 */
public class CalItem extends TreeNodeItem {

    private final String uniqueCode;

    private final DataTypeEnum dataType;

    private boolean show = true;

    private String itemType;

    private String entityNumber;

    private String propertyField;

    private String orders;

    private List<QFilter> qFilters;

    public CalItem(String category, String id, String parentId, String name, String uniqueCode, DataTypeEnum dataType) {
        super(category, id, parentId, name);
        this.uniqueCode = uniqueCode;
        this.dataType = dataType;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getPropertyField() {
        return propertyField;
    }

    public void setPropertyField(String propertyField) {
        this.propertyField = propertyField;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public List<QFilter> getqFilters() {
        return qFilters;
    }

    public void setqFilters(List<QFilter> qFilters) {
        this.qFilters = qFilters;
    }
}
