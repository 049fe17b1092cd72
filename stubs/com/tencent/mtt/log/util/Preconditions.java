// Stand-in for the log SDK's utilities (com.tencent.mtt.log, the maker's SDK): argument checks.
package com.tencent.mtt.log.util;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
