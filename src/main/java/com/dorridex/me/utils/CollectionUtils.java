/*
 * Null-tolerant helpers for lists, collections and arrays. They cover bounds-checked reads with
 * defaults, emptiness and size checks that treat null as empty, filtering in place, and finding
 * the key with the smallest or largest value.
 */
package com.dorridex.me.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    /**
     * A null list, or an index outside 0 to size-1, is invalid.
     */
    public static boolean isValidIndex(List list, int i) {
        return list != null && i >= 0 && i < list.size();
    }

    public static <T> T getOrNull(List<T> list, int i) {
        return (T) getOrDefault(list, i, null);
    }

    /**
     * Returns the default for an invalid index. A null stored at a valid index is returned as
     * null.
     */
    public static <T> T getOrDefault(List<T> list, int i, T t) {
        return isValidIndex(list, i) ? list.get(i) : t;
    }

    /**
     * Sorts a copy of the entries by value, ascending. Returns the last key when z is true and the
     * first key otherwise. Example: {a=3, b=1, c=2} gives a for true and b for false. The map
     * needs at least one entry. Ties follow the map's iteration order, because the sort is stable.
     */
    public static String getExtremeKey(Map<String, Integer> map, boolean z) {
        ArrayList arrayList = new ArrayList(map.entrySet());
        Collections.sort(arrayList, new Comparator<Map.Entry<String, Integer>>() {
            @Override // java.util.Comparator
            public int compare(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
                return entry.getValue().intValue() - entry2.getValue().intValue();
            }
        });
        if (!z || map.size() <= 0) {
            return (String) ((Map.Entry) arrayList.get(0)).getKey();
        }
        return (String) ((Map.Entry) arrayList.get(map.size() - 1)).getKey();
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Unboxes each element, so the list and all its elements must be non-null.
     */
    public static int[] toIntArray(List<Integer> list) {
        int[] iArr = new int[list.size()];
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = list.get(i).intValue();
        }
        return iArr;
    }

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

    /**
     * Same as isCollectionEmpty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static int sizeOfCollection(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOfArray(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> T getFirstOrNull(List<T> list) {
        return getOrNull(list, 0);
    }

    /**
     * A null first element also gives the default.
     */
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
