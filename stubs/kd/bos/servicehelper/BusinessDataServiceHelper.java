package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

/**
 * Stand-in for the host platform's business data service, over the in-memory store.
 */
public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return DataStore.query(entityName, filters, null).toArray(new DynamicObject[0]);
    }
}
