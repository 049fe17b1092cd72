package com.telrezo.sampling;

import java.util.HashSet;
import java.util.Set;

public final class CollectionUtils {
    /**
     * A copy without null or empty entries; an empty set for null.
     */
    public static Set normalize(Set set) {
        Set result = new HashSet();
        if (set != null) {
            for (Object o : set) {
                if (o != null && !"".equals(o)) {
                    result.add(o);
                }
            }
        }
        return result;
    }
}
