/*
 * Bounds a map to maxEntry items. Each add or get refreshes an entry's recency, and an add that
 * pushes the size past maxEntry drops the least recently used entry, reporting it first to the
 * listener if one is set.
 */
package com.zenlelia.core.utility;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    private Map<K, V> cache;
    private CacheEntryRemovedListener<K, V> entryRemovedListener;

    public LruCache(final int maxEntry) {
        // Access-ordered map: the eldest entry is the least recently used one.
        cache = new LinkedHashMap<K, V>(maxEntry + 1, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each put: with maxEntry 2, a third distinct key makes size 3 and
                // evicts, while re-adding a key already present leaves size 2.
                boolean r = size() > maxEntry;
                if (r) {
                    if (entryRemovedListener != null) {
                        entryRemovedListener.notifyEntryRemoved(eldest.getKey(), eldest.getValue());
                    }
                }
                return r;
            }
        };
    }

    public void add(K key, V value) {
        cache.put(key, value);
    }

    public V get(K key) {
        return cache.get(key);
    }

    public Collection<V> retrieveAll() {
        return cache.values();
    }

    public void setEntryRemovedListener(CacheEntryRemovedListener<K, V> entryRemovedListener) {
        this.entryRemovedListener = entryRemovedListener;
    }

    public interface CacheEntryRemovedListener<K, V> {
        void notifyEntryRemoved(K key, V value);
    }
}
