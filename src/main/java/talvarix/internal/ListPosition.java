/*
 * Describes an ExpandableListView position by type, group, child and flat index, and reuses
 * instances through a shared static pool. obtain takes a pooled instance or allocates one and sets
 * all four fields. recycle returns it to the pool, so the caller must not use it afterwards.
 */
package talvarix.internal;

import android.widget.ExpandableListView;

import java.util.ArrayList;

public class ListPosition {
    // Recycled instances, at most 5 are kept.
    private static ArrayList<ListPosition> pool = new ArrayList<>(5);
    public int child;
    public int flatPosition;
    public int group;
    public int type;

    private ListPosition() {
    }

    private void reset() {
        this.group = 0;
        this.child = 0;
        this.flatPosition = 0;
        this.type = 0;
    }

    public long getPackedPosition() {
        // Only type 1 packs both group and child. Any other type, including the 2 set by
        // obtainGroup, packs the group alone.
        return this.type == 1 ? ExpandableListView.getPackedPositionForChild(this.group, this.child) : ExpandableListView.getPackedPositionForGroup(this.group);
    }

    public static ListPosition obtainGroup(int i) {
        return obtain(2, i, 0, 0);
    }

    public static ListPosition obtain(int type, int group, int child, int flatPosition) {
        ListPosition position = obtainPooled();
        position.type = type;
        position.group = group;
        position.child = child;
        position.flatPosition = flatPosition;
        return position;
    }

    private static ListPosition obtainPooled() {
        // The pool is synchronized on the list itself, so obtain and recycle can run on different
        // threads.
        synchronized (pool) {
            if (pool.size() > 0) {
                ListPosition listPosition = pool.remove(0);
                listPosition.reset();
                return listPosition;
            }
            return new ListPosition();
        }
    }

    public void recycle() {
        synchronized (pool) {
            if (pool.size() < 5) {
                pool.add(this);
            }
        }
    }
}
