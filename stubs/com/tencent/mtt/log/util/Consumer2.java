// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// Takes each element of a collection (CollectionUtils2.forEach).
package com.tencent.mtt.log.util;

public interface Consumer2 {
    void accept(Object obj);
}
