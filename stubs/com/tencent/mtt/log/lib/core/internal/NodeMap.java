// Stand-in for the log SDK's insertion-ordered node map (com.tencent.mtt.log.lib.core.internal, the
// maker's, served by no registry): Nodes threaded in a circular list after header, found by key
// through a hash index (no tree).
package com.tencent.mtt.log.lib.core.internal;

import java.util.HashMap;
import java.util.Map;

import talvarix.internal.Node;

public class NodeMap {
    public final Node header = new Node();
    public int size;
    public int modCount;
    private final Map<Object, Node> index = new HashMap<>();

    public boolean containsKey(Object key) {
        return index.containsKey(key);
    }

    /** The node with the entry's key when its value is equal too, else null. */
    public Node findEntry(Map.Entry entry) {
        Node node = index.get(entry.getKey());
        Object value = entry.getValue();
        boolean same = node != null && (node.value == null ? value == null : node.value.equals(value));
        return same ? node : null;
    }

    public void deleteNode(Node node, boolean unlink) {
        if (unlink) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        index.remove(node.key);
        size--;
        modCount++;
    }

    public Node removeByKey(Object key) {
        Node node = index.get(key);
        if (node != null) {
            deleteNode(node, true);
        }
        return node;
    }

    public void clear() {
        index.clear();
        header.next = header;
        header.prev = header;
        size = 0;
        modCount++;
    }
}
