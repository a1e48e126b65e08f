package kd.bos.entity.property;

/**
 * Stand-in for the host platform's decimal field property.
 */
public class DecimalProp extends FieldProp {

    public DecimalProp(String name) {
        super(name);
    }
}
