/*
 * Static array helpers: null-or-empty checks for each primitive type and for Object arrays, a
 * linear search on int arrays, and conversion between int[] and Integer[].
 */
package com.pellavia.android.common.util;

public class ArrayUtils {
    /**
     * Shared zero-length array; it has no elements, so the same instance can be handed out
     * repeatedly.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    public static boolean contains(int[] intArray, int intValue) {
        return indexOf(intArray, intValue) >= 0;
    }

    /**
     * Scans from index 0 and returns the first match, or -1 when the value is absent or the array
     * is null or empty; for {4, 7, 7} and 7 it returns 1.
     */
    public static int indexOf(int[] intArray, int intValue) {
        if (!isEmpty(intArray)) {
            for (int i = 0; i < intArray.length; i++) {
                if (intValue == intArray[i]) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(short[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(boolean[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Unboxes each element, so a null entry throws NullPointerException, as does a null array.
     */
    public static int[] toIntArray(Integer[] integerArray) {
        int[] intArray = new int[integerArray.length];
        for (int i = 0; i < integerArray.length; i++) {
            intArray[i] = integerArray[i];
        }
        return intArray;
    }

    /**
     * A null array throws NullPointerException, and an empty array gives an empty Integer array.
     */
    public static Integer[] toIntegerArray(int[] intArray) {
        Integer[] integerArray = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            integerArray[i] = intArray[i];
        }
        return integerArray;
    }

}
