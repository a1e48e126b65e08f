package kd.bos.servicehelper.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's user settings: text saved per user and key, kept in memory.
 */
public class UserConfigServiceHelper {

    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

    /**
     * The saved text, or null when none.
     */
    public static String getSetting(long userId, String key) {
        return SETTINGS.get(userId + "/" + key);
    }

    public static void setSetting(long userId, String key, String value) {
        SETTINGS.put(userId + "/" + key, value);
    }
}
