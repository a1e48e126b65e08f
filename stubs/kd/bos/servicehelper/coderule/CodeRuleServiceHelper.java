package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the host platform's coding rule service: a sequence per entity, numbered as the
 * entity name and a six-digit serial.
 */
public class CodeRuleServiceHelper {

    private static final Map<String, AtomicLong> SEQUENCES = new ConcurrentHashMap<>();

    public static String getNumber(String entityNumber, DynamicObject dataObject, String orgId) {
        long serial = SEQUENCES.computeIfAbsent(entityNumber, key -> new AtomicLong()).incrementAndGet();
        return String.format("%s-%06d", entityNumber, serial);
    }
}
