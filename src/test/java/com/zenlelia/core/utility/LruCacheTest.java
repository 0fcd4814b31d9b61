/*
 * Checks an LruCache of capacity 2. Reading 'a' makes 'b' the least recently used, so adding 'c'
 * evicts b=2 and tells the listener. Afterwards retrieveAll gives the values 1 then 3, in that
 * order.
 */
package com.zenlelia.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LruCacheTest {
    @Test
    public void evictsTheLeastRecentlyUsedAndTellsTheListener() {
        LruCache<String, Integer> cache = new LruCache<String, Integer>(2);
        List<String> removed = new ArrayList<String>();
        cache.setEntryRemovedListener((key, value) -> removed.add(key + "=" + value));
        cache.add("a", 1);
        cache.add("b", 2);
        cache.get("a");
        cache.add("c", 3);

        assertEquals(List.of("b=2"), removed);
        assertNull(cache.get("b"));
        assertEquals(List.of(1, 3), new ArrayList<Integer>(cache.retrieveAll()));
    }
}
