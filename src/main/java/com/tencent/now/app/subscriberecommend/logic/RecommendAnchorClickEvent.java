package com.tencent.now.app.subscriberecommend.logic;

import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;

/**
 * Posted when a recommended anchor is ticked or unticked.
 */
public class RecommendAnchorClickEvent {

    public final RecommendAnchorInfo anchorInfo;

    public RecommendAnchorClickEvent(RecommendAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }
}
