package kd.bos.logging;

/**
 * Stand-in for the host platform's log.
 */
public interface Log {

    void info(String msg, Object... args);

    void error(String msg, Object... args);
}
