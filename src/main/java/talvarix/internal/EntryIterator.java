/*
 * Iterates over the entries of the NodeMap held by its EntrySet; next returns each node that
 * HashIterator.nextNode yields, typed as Map.Entry.
 */
package talvarix.internal;

import java.util.Map;

class EntryIterator extends HashIterator {
    final EntrySet entrySet;

    EntryIterator(EntrySet entrySet_) {
        super(entrySet_.map);
        this.entrySet = entrySet_;
    }

    public Map.Entry nextEntry() {
        return nextNode();
    }

    @Override
    public Object next() {
        return nextEntry();
    }
}
