package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host platform's log factory, writing to java.util.logging; "{}" marks take the
 * arguments in turn, and a last Throwable argument is logged with its trace.
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new Log() {
            @Override
            public void info(String msg, Object... args) {
                log(Level.FINE, msg, args);
            }

            @Override
            public void error(String msg, Object... args) {
                log(Level.SEVERE, msg, args);
            }

            private void log(Level level, String msg, Object... args) {
                if (!logger.isLoggable(level)) {
                    return;
                }
                String text = msg;
                Throwable thrown = null;
                for (Object arg : args) {
                    if (arg instanceof Throwable) {
                        thrown = (Throwable) arg;
                    } else if (text.contains("{}")) {
                        text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
                    }
                }
                logger.log(level, text, thrown);
            }
        };
    }
}
