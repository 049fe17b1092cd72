/*
 * An entry of a NodeMap that belongs to two structures at once. parent, left, right and height
 * place it in a tree, while next and prev place it in a circular doubly linked list anchored at a
 * header node. The no-arg constructor makes that header with next and prev pointing to itself, so
 * an empty list is the header alone. The regular constructor splices the new node between prev_
 * and next_, so callers must pass two nodes that are currently adjacent.
 */
package talvarix.internal;

import java.util.Map;

public final class Node implements Map.Entry {
    public Node parent;
    public final Object key;
    public Object value;

    public int height;
    public Node left;
    public Node right;
    public Node next;
    public Node prev;

    /** Create the header entry. */
    public Node() {
        super();
        this.key = null;
        this.prev = this;
        this.next = this;
    }

    /** Create a regular entry. */
    public Node(Node parent_, Object key_, Node next_, Node prev_) {
        super();
        this.parent = parent_;
        this.key = key_;
        // A new node starts as a leaf with height 1. Only its parent link is set; this constructor
        // does not touch the parent's left or right.
        this.height = 1;
        this.next = next_;
        this.prev = prev_;
        prev_.next = this;
        next_.prev = this;
    }

    /**
     * Follows left links to the end and returns the leftmost node of the subtree rooted here, or
     * this node when it has no left child.
     */
    public Node getFirst() {
        Node first = this;
        Node p = first.left;
        while (p != null) {
            first = p;
            p = p.left;
        }
        return first;
    }

    /**
     * Mirrors getFirst along right links, returning this node when it has no right child.
     */
    public Node getLast() {
        Node last = this;
        Node p = last.right;
        while (p != null) {
            last = p;
            p = p.right;
        }
        return last;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;

        // Any Map.Entry with equal key and equal value matches, with nulls equal only to nulls, as
        // the Map.Entry contract requires.
        if (o instanceof Map.Entry) {
            Map.Entry e = (Map.Entry) o;
            if ((this.key == null ? e.getKey() == null : this.key.equals(e.getKey()))
                    && (this.value == null ? e.getValue() == null : this.value.equals(e.getValue()))) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Key hash XOR value hash, with 0 for null, so entries that are equal by equals also hash
        // alike.
        return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object o) {
        Object oldValue = value;
        value = o;
        return oldValue;
    }
}
