package kd.bos.servicehelper.permission;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's permission service: the orgs and employee groups granted to a
 * user, kept in memory. A user with no grant has every org and every group.
 */
public class PermissionServiceHelper {

    private static final Map<String, List<Long>> GRANTS = new ConcurrentHashMap<>();

    public static void grantOrgs(long userId, String viewType, String appNumber, String entityNumber,
                                 String permItem, List<Long> orgIds) {
        GRANTS.put(key(userId, viewType, appNumber, entityNumber, permItem), orgIds);
    }

    /**
     * The orgs of the view type the user holds the permission item in, null when the user has every
     * org.
     */
    public static List<Long> getAllPermOrgs(long userId, String viewType, String appNumber, String entityNumber,
                                            String permItem) {
        return GRANTS.get(key(userId, viewType, appNumber, entityNumber, permItem));
    }

    public static void grantEmpGroups(long userId, String appNumber, List<Long> groupIds) {
        GRANTS.put(key(userId, appNumber), groupIds);
    }

    /**
     * The user's employee groups in the app, empty when none is granted (every group).
     */
    public static List<Long> getEmpGroups(long userId, String appNumber) {
        return GRANTS.getOrDefault(key(userId, appNumber), Collections.emptyList());
    }

    private static String key(Object... parts) {
        return Arrays.toString(parts);
    }
}
