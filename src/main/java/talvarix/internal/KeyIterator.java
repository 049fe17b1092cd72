/*
 * Iterates over a NodeMap's keys: next returns the key of each node that HashIterator.nextNode
 * yields.
 */
package talvarix.internal;

class KeyIterator extends HashIterator {
    final KeySet keySet;

    KeyIterator(KeySet keySet_) {
        super(keySet_.map);
        this.keySet = keySet_;
    }

    @Override
    public Object next() {
        return nextNode().key;
    }
}
