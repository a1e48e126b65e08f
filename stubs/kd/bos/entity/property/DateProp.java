package kd.bos.entity.property;

/**
 * Stand-in for the host platform's date (no time) field property.
 */
public class DateProp extends DateTimeProp {

    public DateProp(String name) {
        super(name);
    }
}
