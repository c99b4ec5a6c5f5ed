/*
 * Null-tolerant emptiness checks: each overload returns true for null or for a collection or array
 * with no elements.
 */
package com.pellavia.android.common.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() == 0;
    }
    
    public static <T> boolean isEmpty(T[] list) {
        return list == null || list.length == 0;
    }

    public static boolean isEmpty(int[] list) {
        return list == null || list.length == 0;
    }
    
}
