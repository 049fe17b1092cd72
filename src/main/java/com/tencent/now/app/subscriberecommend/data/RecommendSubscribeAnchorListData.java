package com.tencent.now.app.subscriberecommend.data;

import com.tencent.now.app.mainpage.data.BaseHomepageData;

import java.util.List;

/**
 * One row of the recommend list: a title and the three anchors shown under it (row type 19).
 */
public class RecommendSubscribeAnchorListData extends BaseHomepageData {

    private String title;
    private List<RecommendAnchorInfo> anchorList;

    public RecommendSubscribeAnchorListData(String title, List<RecommendAnchorInfo> anchorList) {
        this.title = title;
        this.anchorList = anchorList;
        type = 19;
        loadState = 1;
    }

    public String getTitle() {
        return title;
    }

    public List<RecommendAnchorInfo> getAnchorList() {
        return anchorList;
    }
}
