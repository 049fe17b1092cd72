package com.tencent.offline.component.dowload;

import java.util.List;

/**
 * Told how the update of the asked packages went: one entry per package, or null when the
 * request was refused.
 */
public interface IBidDownLoadListener {
    void onResult(List<BidDownLoadInfo> list);
}
