package kd.bos.dataentity.resource;

/**
 * Stand-in for the host platform's resource manager: there is one language, so the text is
 * returned as it is.
 */
public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... params) {
        return text;
    }
}
