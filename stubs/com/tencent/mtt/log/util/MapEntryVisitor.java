// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// Visits each entry of a map (CollectionUtils2.forEachEntry).
package com.tencent.mtt.log.util;

import java.util.Map;

public interface MapEntryVisitor {
    void onEntry(Map.Entry entry);
}
