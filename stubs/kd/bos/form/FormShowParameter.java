package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's form show parameter: custom parameters by name.
 */
public class FormShowParameter {

    private final Map<String, Object> customParams = new HashMap<>();

    public Object getCustomParam(String name) {
        return customParams.get(name);
    }

    public void setCustomParam(String name, Object value) {
        customParams.put(name, value);
    }
}
