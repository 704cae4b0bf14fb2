package com.sydetec.dailycast.zeus.utils;

import java.lang.reflect.Method;

/**
 * Calls of hidden framework methods.
 */
public class ReflectUtil {

    /**
     * Calls a static method, its parameter types taken from the arguments (boxed numbers and
     * booleans as primitives). Returns its result, or null when it can't be called.
     */
    public static Object invokeStatic(String className, String methodName, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = toPrimitive(args[i].getClass());
            }
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Class<?> toPrimitive(Class<?> type) {
        if (type == Integer.class) return int.class;
        if (type == Long.class) return long.class;
        if (type == Boolean.class) return boolean.class;
        if (type == Float.class) return float.class;
        if (type == Double.class) return double.class;
        if (type == Short.class) return short.class;
        if (type == Byte.class) return byte.class;
        if (type == Character.class) return char.class;
        return type;
    }
}
