package kd.bos.inte.api;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's internationalisation service: the formats each user chose,
 * kept in memory, and the host's defaults for a user who chose none.
 */
public class InteService implements IInteService {

    private final Map<Long, String> dateFormats = new ConcurrentHashMap<>();

    private final Map<Long, String> timeFormats = new ConcurrentHashMap<>();

    @Override
    public String getDateFormat(Long userId) {
        return dateFormats.getOrDefault(userId, "yyyy-MM-dd");
    }

    @Override
    public Map<String, String> getTimeFormat(Long userId) {
        return Collections.singletonMap("timeFormat", timeFormats.getOrDefault(userId, "HH:mm:ss"));
    }

    /**
     * Stores the user's choice, as the host's personal settings do.
     */
    public void setFormats(Long userId, String dateFormat, String timeFormat) {
        dateFormats.put(userId, dateFormat);
        timeFormats.put(userId, timeFormat);
    }
}
