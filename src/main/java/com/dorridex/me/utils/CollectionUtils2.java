package com.dorridex.me.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtils2 {

    public interface ItemFilter<T> {
        boolean matches(T item);
    }

    /**
     * Removes every item for which the filter does not match; a null list is left alone.
     */
    public static <T> void retainIf(List<T> list, ItemFilter<T> filter) {
        if (list == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (!filter.matches(it.next())) {
                it.remove();
            }
        }
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static int sizeOfCollection(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOfArray(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> T getListOrNull(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getFirstOrNull(List<T> list) {
        return getListOrNull(list, 0);
    }

    public static <T> T getFirstOrDefault(List<T> list, T defValue) {
        T first = getFirstOrNull(list);
        return first != null ? first : defValue;
    }

    public static <T> T orDefault(T value, T defValue) {
        return value != null ? value : defValue;
    }

    /**
     * Index of the first occurrence of value, or -1 when absent or the array is null.
     */
    public static int indexOf(int[] array, int value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }
}
