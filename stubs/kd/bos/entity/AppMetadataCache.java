package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's app metadata: the number of each app by its id, kept in memory
 * as the host registers apps.
 */
public class AppMetadataCache {

    private static final Map<String, String> NUMBERS = new ConcurrentHashMap<>();

    public static void putApp(String appId, String appNumber) {
        NUMBERS.put(appId, appNumber);
    }

    /**
     * The app's number, null for an unknown or null id.
     */
    public static String getAppNumber(String appId) {
        return appId == null ? null : NUMBERS.get(appId);
    }
}
