package com.solvenor.storymaker.animatedstory.util;

import java.util.List;
import java.util.function.Predicate;

public class CollectionUtils {

    /**
     * The first item that matches, or null; a null list has none.
     */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        int index = findIndex(list, predicate);
        return index < 0 ? null : list.get(index);
    }

    /**
     * Index of the first item that matches, or -1.
     */
    public static <T> int findIndex(List<T> list, Predicate<T> predicate) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
