package kd.bos.dataentity.metadata.dynamicobject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;

/**
 * Stand-in for the host platform's data object type. It has no schema: "id" is a long property
 * from the start and every other property joins when a value is first set, its kind taken from
 * the value.
 */
public class DynamicObjectType implements IDataEntityType {

    private final String name;

    private final Map<String, IDataEntityProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
        properties.put("id", new LongProp("id"));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, IDataEntityProperty> getProperties() {
        return properties;
    }

    public DynamicObject createInstance() {
        return new DynamicObject(this);
    }

    /**
     * Declares a property of a given kind, as the host's metadata would.
     */
    public void addProperty(IDataEntityProperty property) {
        properties.put(property.getName(), property);
    }

    public void registerProperty(String propName, Object value) {
        if (properties.containsKey(propName)) {
            return;
        }
        if (value instanceof Long) {
            properties.put(propName, new LongProp(propName));
        } else if (value instanceof BigDecimal) {
            properties.put(propName, new DecimalProp(propName));
        } else if (value instanceof Date) {
            properties.put(propName, new DateTimeProp(propName));
        } else if (value instanceof DynamicObject) {
            properties.put(propName, new BasedataProp(propName, ((DynamicObject) value).getDynamicObjectType()));
        } else if (value instanceof DynamicObjectCollection) {
            properties.put(propName, new EntryProp(propName));
        } else {
            properties.put(propName, new FieldProp(propName));
        }
    }
}
