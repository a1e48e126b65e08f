package kd.bos.entity.property;

/**
 * Stand-in for the host platform's date-time field property.
 */
public class DateTimeProp extends FieldProp {

    public DateTimeProp(String name) {
        super(name);
    }
}
