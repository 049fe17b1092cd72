/*
 * Keeps list elements in insertion order in an ArrayList while a HashSet mirrors the same elements
 * for membership checks. contains consults the set and also answers true for null, and add, set
 * and addAll use it to refuse anything already held, so null is never stored. Index reads,
 * iteration, arrays and sub-lists come from the list, each add, remove and set method here updates
 * both collections, and size counts the set. For example, with [a, b], add(b) returns false and
 * addAll([c, a]) appends only c and returns true, giving [a, b, c].
 */
package com.tencent.now.app.videoroom.logic;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.UnaryOperator;

public class ArraySetList<T> implements List<T> {

    /**
     * Membership index over the same elements as itemList, so contains checks it instead of
     * scanning the list.
     */
    private Set<T> itemSet;
    /**
     * Holds the order and positions used by get, indexOf, iteration and popHead.
     */
    private ArrayList<T> itemList;

    public ArraySetList() {
        itemSet = new HashSet<>();
        itemList = new ArrayList<>();
    }

    public T get(int index) {
        return itemList.get(index);
    }

    public T set(int index, T item) {
        // As in add, null or an element stored at another index is ignored, so no copy is made.
        if (contains(item) && itemList.indexOf(item) != index) {
            return itemList.get(index);
        }
        T oldItem = itemList.set(index, item);
        itemSet.remove(oldItem);
        itemSet.add(item);
        return oldItem;
    }

    public boolean add(T e) {
        boolean added = false;
        if (!contains(e)) {
            itemList.add(e);
            itemSet.add(e);
            added = true;
        }
        return added;
    }

    /**
     * A duplicate or null is dropped silently, because this override has no return value to report
     * it.
     */
    @Override
    public void add(int index, T t) {
        if (!contains(t)) {
            itemList.add(index, t);
            itemSet.add(t);
            return;
        }
    }

    @Override
    public int indexOf(Object o) {
        // Null reports as contained, but the list holds no null, so indexOf(null) still yields -1
        // from the list scan.
        return contains(o) ? itemList.indexOf(o) : -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        return contains(o) ? itemList.lastIndexOf(o) : -1;
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        return itemSet.containsAll(collection);
    }

    /**
     * Adds one element at a time through add, so repeats inside c are caught as well; the result
     * is true if at least one element was new.
     */
    public boolean addAll(@NonNull Collection<? extends T> c) {
        boolean result = false;

        if (c.size() == 0) {
            return false;
        }

        Iterator<? extends T> i = c.iterator();
        while (i.hasNext()) {
            boolean added = add(i.next());
            if (added) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        // Filters against the current contents, then inserts once at index, so the accepted items
        // stay together and keep the collection's order.
        List<T> all = new ArrayList<>();
        Iterator<? extends T> iterator = collection.iterator();

        while (iterator.hasNext()) {
            T item = iterator.next();
            if (!contains(item)) {
                all.add(item);
            }
        }

        itemSet.addAll(all);
        itemList.addAll(index, all);
        return !all.isEmpty();
    }

    @Override
    public T remove(int index) {
        T item = itemList.remove(index);
        itemSet.remove(item);
        return item;
    }

    @Override
    public boolean remove(Object o) {
        boolean contains = false;
        // The null check is needed because contains(null) is true; without it null would reach
        // both removes.
        if (o != null && contains(o)) {
            itemSet.remove(o);
            itemList.remove(o);
            contains = true;
        }

        return contains;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        boolean result = false;

        if (collection != null && collection.size() != 0) {
            // Both collections are pruned, and the returned flag is the list's result, which
            // overwrites the set's.
            result = itemSet.removeAll(collection);
            result = itemList.removeAll(collection);
        }

        return result;
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        // The list is pruned to match first, and the set's result is what the caller gets.
        itemList.retainAll(collection);
        return itemSet.retainAll(collection);
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        throw new UnsupportedOperationException("尚未实现");
    }

    @Override
    public void clear() {
        itemSet.clear();
        itemList.clear();
    }

    @Override
    public boolean contains(Object o) {
        return (o != null && itemSet.contains(o)) || o == null;
    }

    @Override
    public int size() {
        // Counts the set, which matches the list as long as both are changed together.
        return itemSet.size();
    }

    @Override
    public boolean isEmpty() {
        return itemList.isEmpty();
    }

    /**
     * Iteration, arrays and sub-lists all come straight from itemList, so they follow insertion
     * order, and itemSet plays no part in them.
     */
    @NonNull
    @Override
    public Iterator<T> iterator() {
        return itemList.iterator();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return itemList.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(T1[] array) {
        return itemList.toArray(array);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return itemList.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return itemList.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return itemList.subList(fromIndex, toIndex);
    }

    /**
     * Removes and returns the oldest element, or null when empty, and updates both collections.
     */
    public T popHead() {
        T m = null;
        if (itemSet.size() > 0) {
            m = itemList.remove(0);
            itemSet.remove(m);
        }
        return m;
    }
}
