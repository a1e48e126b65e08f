package kd.bos.entity.property;

import kd.bos.dataentity.metadata.ISimpleProperty;

/**
 * Stand-in for the host platform's plain field property.
 */
public class FieldProp implements ISimpleProperty {

    private final String name;

    public FieldProp(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
