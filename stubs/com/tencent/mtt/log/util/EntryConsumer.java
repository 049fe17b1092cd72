// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// Takes each entry of a map (CollectionUtils2.forEach).
package com.tencent.mtt.log.util;

import java.util.Map;

public interface EntryConsumer {
    void accept(Map.Entry entry);
}
