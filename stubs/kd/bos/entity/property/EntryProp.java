package kd.bos.entity.property;

/**
 * Stand-in for the host platform's entry (row collection) property.
 */
public class EntryProp extends FieldProp {

    public EntryProp(String name) {
        super(name);
    }
}
