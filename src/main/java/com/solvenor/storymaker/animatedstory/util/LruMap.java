/*
 * LinkedHashMap capped at 20 entries: after each insertion the eldest entry is evicted once the
 * size passes 20. With accessOrder true, the eldest is the least recently accessed entry;
 * otherwise it is the oldest inserted.
 */
package com.solvenor.storymaker.animatedstory.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> implements Map<K, V> {
    private static final long serialVersionUID = 1L;

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > 20;
    }


}
