// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// Processes each element of a collection (CollectionUtils2.forEachItem).
package com.tencent.mtt.log.util;

public interface ElementProcessor {
    void processElem(Object elem);
}
