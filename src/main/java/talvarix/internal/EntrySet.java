/*
 * Presents a NodeMap as a set of its entries, with every operation reaching the backing map.
 * Iteration goes through EntryIterator, size reads the map's size field, and clear empties the
 * map. contains and remove accept only Map.Entry objects and look them up with findEntry; any
 * other type simply yields false.
 */
package talvarix.internal;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import com.tencent.mtt.log.lib.core.internal.NodeMap;

public class EntrySet extends AbstractSet {
    final NodeMap map;

    public EntrySet(NodeMap map_) {
        super();
        this.map = map_;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(this);
    }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }

        return map.findEntry((Map.Entry) o) != null;
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof Map.Entry) {
            Node node = map.findEntry((Map.Entry) o);
            if (node != null) {
                // The found node is deleted from the backing map itself, so the removal shows in
                // the map and in all of its views.
                map.deleteNode(node, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
