package kd.bos.inte.api;

import java.util.Map;

/**
 * Stand-in for the host platform's internationalisation service: each user's date and time
 * formats.
 */
public interface IInteService {

    String getDateFormat(Long userId);

    /**
     * A map holding the user's time format under "timeFormat".
     */
    Map<String, String> getTimeFormat(Long userId);
}
