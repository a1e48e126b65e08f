package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's base-data control service: the rows of a base-data entity each
 * org may use, kept in memory. An entity with no assignment at all is usable by every org.
 */
public class BaseDataServiceHelper {

    private static final Map<String, Map<Long, Set<Long>>> ASSIGNED = new ConcurrentHashMap<>();

    /**
     * Lets the org use the rows of the entity, as the host's assignment does.
     */
    public static void assign(String entityNumber, long orgId, Collection<Long> ids) {
        ASSIGNED.computeIfAbsent(entityNumber, key -> new ConcurrentHashMap<>())
                .computeIfAbsent(orgId, key -> ConcurrentHashMap.newKeySet()).addAll(ids);
    }

    /**
     * A new filter on the rows the org may use: every row when nothing of the entity is assigned.
     */
    public static QFilter getBaseDataFilter(String entityNumber, long orgId) {
        Map<Long, Set<Long>> byOrg = ASSIGNED.get(entityNumber);
        if (byOrg == null) {
            return new QFilter("1", "=", 1);
        }
        return new QFilter("id", "in", new ArrayList<>(byOrg.getOrDefault(orgId, Collections.emptySet())));
    }
}
