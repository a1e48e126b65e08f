/*
 * Reads and writes one entity's rows in the in-memory DataStore. Only queryOriginalCollection uses
 * selectFields, copying the named fields into flat rows; the other queries return whole stored
 * rows. The save method returns the rows it was given.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

/**
 * Stand-in for the HR base platform's data service of one entity, over the in-memory store.
 */
public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return EntityMetadataCache.getDataEntityType(entityName).createInstance();
    }

    /**
     * Flat rows keyed by each selected name.
     */
    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        DynamicObjectType rowType = new DynamicObjectType(entityName);
        DynamicObjectCollection rows = new DynamicObjectCollection(rowType);
        for (DynamicObject row : DataStore.query(entityName, filters, null)) {
            DynamicObject flat = rowType.createInstance();
            for (String field : selectFields.split(",")) {
                flat.set(field.trim(), row.get(field.trim()));
            }
            rows.add(flat);
        }
        return rows;
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return query(selectFields, filters, null);
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
        return DataStore.query(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOne(Object id) {
        return loadDynamicObject(new QFilter("id", QCP.equals, id));
    }

    public DynamicObject queryOne(String selectFields, QFilter filter) {
        return loadDynamicObject(filter);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        List<DynamicObject> rows = DataStore.query(entityName, new QFilter[]{filter}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject saveOne(DynamicObject row) {
        return DataStore.save(entityName, row);
    }

    public DynamicObject[] save(DynamicObjectCollection rows) {
        rows.forEach(row -> DataStore.save(entityName, row));
        return rows.toArray(new DynamicObject[0]);
    }

    public int deleteByFilter(QFilter[] filters) {
        return DataStore.delete(entityName, filters);
    }
}
