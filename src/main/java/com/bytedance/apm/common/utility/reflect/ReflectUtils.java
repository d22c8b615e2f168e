package com.bytedance.apm.common.utility.reflect;

import java.lang.reflect.Method;

/** A class, or a value got by reflection, on which a no-argument method can be called. */
public final class ReflectUtils {
    private final Class<?> type;
    private final Object value;

    private ReflectUtils(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static ReflectUtils forName(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    /** Calls the method declared with this name and no parameters: static on a class, else on the value. */
    public ReflectUtils call(String methodName) throws ReflectiveOperationException {
        Method method = type.getDeclaredMethod(methodName);
        method.setAccessible(true);
        Object result = method.invoke(value);
        return new ReflectUtils(result != null ? result.getClass() : method.getReturnType(), result);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) value;
    }
}
