package kd.bos.entity.property;

/**
 * Stand-in for the host platform's long field property.
 */
public class LongProp extends FieldProp {

    public LongProp(String name) {
        super(name);
    }
}
