// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// Collection helpers: emptiness, visiting (map values, entries, items), bounded adds.
package com.tencent.mtt.log.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils2 {
    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isIndexOutOfBounds(Object[] a, int index) {
        return a == null || index < 0 || index >= a.length;
    }

    /** Each value of the map. */
    public static void forEach(Map m, Consumer2 consumer) {
        if (m == null) {
            return;
        }
        for (Object value : new ArrayList(m.values())) {
            consumer.accept(value);
        }
    }

    public static void forEach(Collection c, Consumer2 consumer) {
        if (c == null) {
            return;
        }
        for (Object item : new ArrayList(c)) {
            consumer.accept(item);
        }
    }

    /** Each entry of the map. */
    public static void forEach(Map m, EntryConsumer consumer) {
        if (m == null) {
            return;
        }
        for (Object entry : new ArrayList(m.entrySet())) {
            consumer.accept((Map.Entry) entry);
        }
    }

    public static void forEachEntry(Map m, MapEntryVisitor visitor) {
        if (m == null) {
            return;
        }
        for (Object entry : new ArrayList(m.entrySet())) {
            visitor.onEntry((Map.Entry) entry);
        }
    }

    public static void forEachItem(Collection c, ElementProcessor processor) {
        if (c == null) {
            return;
        }
        for (Object item : new ArrayList(c)) {
            processor.processElem(item);
        }
    }

    /** Adds every element of from to to. */
    public static void addAll(Object[] from, Collection to) {
        if (from != null && to != null) {
            to.addAll(java.util.Arrays.asList(from));
        }
    }

    /** Appends item; the oldest elements go once the list holds more than limit. */
    public static void addWithLimit(List list, Object item, int limit) {
        insertWithLimit(list, -1, item, limit);
    }

    /**
     * Inserts item at index (-1: at the end); when the list then holds more than limit, elements
     * are dropped from the other end.
     */
    public static void insertWithLimit(List list, int index, Object item, int limit) {
        if (list == null) {
            return;
        }
        if (index < 0 || index > list.size()) {
            list.add(item);
            while (list.size() > limit) {
                list.remove(0);
            }
        } else {
            list.add(index, item);
            while (list.size() > limit) {
                list.remove(list.size() - 1);
            }
        }
    }

    /** Puts a copy of set under key. */
    public static void putSet(Map map, Set set, Object key) {
        if (map != null && set != null) {
            map.put(key, new HashSet(set));
        }
    }
}
