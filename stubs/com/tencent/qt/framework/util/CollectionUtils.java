// Stand-in for the QT framework's collection helper (com.tencent.qt.framework.util.CollectionUtils,
// the maker's library, not served by any registry).
package com.tencent.qt.framework.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
