package kd.bos.orm.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's database: rows of each entity kept in memory by id. Rows are
 * copied on save and on read, so a change lands only by save; a new row gets the next id.
 */
public class DataStore {

    private static final AtomicLong IDS = new AtomicLong(100000L);

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new LinkedHashMap<>();

    private static synchronized Map<Long, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, key -> new LinkedHashMap<>());
    }

    public static DynamicObject save(String entity, DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", IDS.incrementAndGet());
        }
        Map<Long, DynamicObject> table = table(entity);
        synchronized (table) {
            table.put(row.getLong("id"), row.copy());
        }
        return row;
    }

    /**
     * Copies of the rows that pass every filter, sorted by orderBy ("a desc,b.c asc") when given.
     */
    public static List<DynamicObject> query(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = new ArrayList<>();
        Map<Long, DynamicObject> table = table(entity);
        synchronized (table) {
            for (DynamicObject row : table.values()) {
                if (matches(row, filters)) {
                    rows.add(row.copy());
                }
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            rows.sort(comparator(orderBy));
        }
        return rows;
    }

    public static int delete(String entity, QFilter[] filters) {
        Map<Long, DynamicObject> table = table(entity);
        synchronized (table) {
            int before = table.size();
            table.values().removeIf(row -> matches(row, filters));
            return before - table.size();
        }
    }

    private static boolean matches(DynamicObject row, QFilter[] filters) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(row)) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<DynamicObject> comparator(String orderBy) {
        Comparator<DynamicObject> result = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> one = Comparator.comparing(row -> (Comparable) row.get(words[0]),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                one = one.reversed();
            }
            result = result == null ? one : result.thenComparing(one);
        }
        return result;
    }
}
