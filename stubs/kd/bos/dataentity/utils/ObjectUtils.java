package kd.bos.dataentity.utils;

import java.util.Objects;

/**
 * Stand-in for the host platform's object helper.
 */
public class ObjectUtils {

    public static boolean nullSafeEquals(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }
}
