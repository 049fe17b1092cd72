/*
 * Base iterator over a NodeMap's circular linked list: it starts at header.next and stops when it
 * reaches the header again. Subclasses turn nextNode() into the element they expose, and the mod
 * count captured at construction makes outside changes fail fast.
 */
package talvarix.internal;

import com.tencent.mtt.log.lib.core.internal.NodeMap;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a NodeMap's nodes in insertion order; a change made other than through remove() fails the
 * next step.
 */
abstract class HashIterator implements Iterator {
    final NodeMap map;
    Node next;
    Node lastReturned;
    int expectedModCount;

    HashIterator(NodeMap map) {
        this.map = map;
        this.next = map.header.next;
        this.expectedModCount = map.modCount;
    }

    @Override
    public final boolean hasNext() {
        return next != map.header;
    }

    final Node nextNode() {
        Node e = next;
        if (e == map.header) {
            throw new NoSuchElementException();
        }
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        next = e.next;
        lastReturned = e;
        return e;
    }

    @Override
    public final void remove() {
        if (lastReturned == null) {
            throw new IllegalStateException();
        }
        map.deleteNode(lastReturned, true);
        lastReturned = null;
        // Takes the count left by this iterator's own deletion, so the next step does not throw.
        expectedModCount = map.modCount;
    }
}
