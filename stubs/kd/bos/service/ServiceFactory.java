package kd.bos.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.inte.api.IInteService;
import kd.bos.inte.api.InteService;

/**
 * Stand-in for the host platform's service factory: the implementation registered for each
 * service interface.
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IInteService.class, new InteService());
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }
}
