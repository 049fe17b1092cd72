/*
 * Adapts natural ordering to the raw Comparator interface: both arguments are cast to Comparable
 * and o1.compareTo(o2) decides. A non-Comparable argument throws ClassCastException.
 */
package talvarix.internal;

import java.util.Comparator;

public final class ComparableComparator implements Comparator {

    public ComparableComparator() {
        super();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        return compareValues((Comparable) o1, (Comparable) o2);
    }

    public int compareValues(Comparable o1, Comparable o2) {
        return o1.compareTo(o2);
    }
}
