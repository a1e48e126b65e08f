package kd.bos.servicehelper.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.log.api.AppLogInfo;

/**
 * Stand-in for the host platform's application log service: entries are kept in memory.
 */
public class LogServiceHelper {

    private static final List<AppLogInfo> LOGS = Collections.synchronizedList(new ArrayList<>());

    public static void addLog(AppLogInfo logInfo) {
        LOGS.add(logInfo);
    }

    public static List<AppLogInfo> getLogs() {
        return new ArrayList<>(LOGS);
    }
}
