/*
 * Presents a NodeMap's keys as a set backed by the map. Iteration goes through KeyIterator and
 * size reads the map's size field. contains, remove and clear act on the map directly; remove
 * reports true only when removeByKey returns something non-null.
 */
package talvarix.internal;

import java.util.AbstractSet;
import java.util.Iterator;

import com.tencent.mtt.log.lib.core.internal.NodeMap;

public final class KeySet extends AbstractSet {
    final NodeMap map;

    public KeySet(NodeMap map_) {
        super();
        this.map = map_;
    }

    @Override
    public Iterator iterator() {
        return new KeyIterator(this);
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        return map.removeByKey(o) != null;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
