package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the host platform's query filter: one condition plus the conditions joined to it
 * by and, evaluated in memory by {@link #test(DynamicObject)}. A property made of digits only is
 * a literal, so {@code new QFilter("1", "=", 1)} matches every row; a reference compares by its
 * id.
 */
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final boolean isExpressValue;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this(property, cp, value, false);
    }

    public QFilter(String property, String cp, Object value, boolean isExpressValue) {
        this.property = property;
        this.cp = cp;
        this.value = value;
        this.isExpressValue = isExpressValue;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpressValue() {
        return isExpressValue;
    }

    public boolean test(DynamicObject row) {
        Object left = property.matches("\\d+") ? Long.valueOf(property) : row.get(property);
        if (!compare(left)) {
            return false;
        }
        return ands.stream().allMatch(filter -> filter.test(row));
    }

    /**
     * Only the operators =, !=, in, <= and >= are handled here, and any other operator throws
     * IllegalArgumentException, whereas the platform's QFilter also accepts operators such as like
     * and not in.
     */
    private boolean compare(Object left) {
        switch (cp.trim().toLowerCase()) {
            case "=":
                return same(left, value);
            case "!=":
                return !same(left, value);
            case "in":
                Collection<?> values = value instanceof Collection ? (Collection<?>) value
                        : value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
                return values.stream().anyMatch(item -> same(left, item));
            case "<=":
                return order(left, value) != null && order(left, value) <= 0;
            case ">=":
                return order(left, value) != null && order(left, value) >= 0;
            default:
                throw new IllegalArgumentException("unsupported compare operator " + cp);
        }
    }

    private static Object plain(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value;
    }

    private static boolean same(Object left, Object right) {
        Integer order = order(left, right);
        return order != null && order == 0;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer order(Object left, Object right) {
        left = plain(left);
        right = plain(right);
        if (left == null || right == null) {
            return null;
        }
        if (left instanceof Date && right instanceof Date) {
            return Long.compare(((Date) left).getTime(), ((Date) right).getTime());
        }
        BigDecimal leftNumber = number(left);
        BigDecimal rightNumber = number(right);
        if ((left instanceof Number || right instanceof Number) && leftNumber != null && rightNumber != null) {
            return leftNumber.compareTo(rightNumber);
        }
        if (left.getClass() == right.getClass() && left instanceof Comparable) {
            return ((Comparable) left).compareTo(right);
        }
        return left.toString().compareTo(right.toString());
    }

    private static BigDecimal number(Object value) {
        try {
            return new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(filter -> sb.append(" and ").append(filter));
        return sb.toString();
    }
}
