package kd.bos.dataentity.metadata;

import java.util.Map;

/**
 * Stand-in for the host platform's entity type: a name and its properties by name.
 */
public interface IDataEntityType {

    String getName();

    Map<String, IDataEntityProperty> getProperties();
}
