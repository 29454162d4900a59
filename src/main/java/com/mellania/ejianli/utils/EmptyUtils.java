/*
 * Null-or-empty test shared by the utilities: one isEmpty call covers text, collections, maps,
 * SparseArray and arrays of any element type, and isNotEmpty is its negation.
 */
package com.mellania.ejianli.utils;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符串、空集合、空 Map、空数组都算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray<?>) obj).size() == 0;
        }
        // Reflection also covers primitive arrays, e.g. an int[0] reports length 0 and counts as
        // empty.
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        // Any other non-null object, such as a number or a bean, counts as non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
