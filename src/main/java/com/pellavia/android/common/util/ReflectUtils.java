/*
 * Reflection helpers that read fields, write fields and invoke methods by name, including private
 * and inherited members. Each lookup starts at the target's runtime class, or at the given class,
 * and walks up the superclass chain until a declaration matches. setAccessible(true) then lifts
 * access checks before the get, set or invoke. Failures reach the caller as checked reflection
 * exceptions and are not caught.
 */
package com.pellavia.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {

    /**
     * Recursion ends when getSuperclass returns null, as it does for Object, and the
     * NoSuchFieldException from that last class propagates. When a subclass hides a field with the
     * same name, the nearest declaration wins.
     */
    private static Field findDeclaredField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                return findDeclaredField(clazz.getSuperclass(), fieldName);
            }
            throw e;
        }
    }

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = target.getClass();
        Field field = findDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Adds this class's declared fields first, then each superclass's in turn up to Object, so
     * subclass fields come before inherited ones; static and private fields are included.
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Field[] selfFields = clazz.getDeclaredFields();
        for (Field field : selfFields) {
            fields.add(field);
        }
        if (clazz != Object.class && clazz.getSuperclass() != null) {
            fields.addAll(getAllFields(clazz.getSuperclass()));
        }
        return fields;
    }

    /**
     * Parameter types must match the declaration exactly because getDeclaredMethod does no
     * widening or boxing, so int.class and Integer.class do not match each other.
     */
    private static Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        try {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null) {
                return findDeclaredMethod(clazz.getSuperclass(), methodName, parameterTypes);
            }
            throw e;
        }
    }

    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = findDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        return field.get(clazz);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> clazz = target.getClass();
        Method method = findDeclaredMethod(clazz, methodName, parameterTypes);
        method.setAccessible(true);
        // Any exception thrown by the called method arrives wrapped in InvocationTargetException.
        return method.invoke(target, parameterValues);
    }

    /**
     * For a static method the receiver passed to invoke is ignored, so passing clazz works as null
     * would; the same holds for the static field get and set.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = findDeclaredMethod(clazz, methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(clazz, parameterValues);
    }

    public static void setFieldValue(Object target, String fieldName, Object fieldValue) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = target.getClass();
        Field field = findDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        field.set(target, fieldValue);
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object fieldValue) throws NoSuchFieldException, IllegalAccessException {
        Field field = findDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        field.set(clazz, fieldValue);
    }

}
