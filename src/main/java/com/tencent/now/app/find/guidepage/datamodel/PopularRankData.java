/*
 * Holds popular-rank categories parsed by GuideDataModel, one RankInfo per category with name, id,
 * description, jump URL and anchor picture URLs. Both lists are created empty in the constructors,
 * so the parser can add to them directly.
 */
package com.tencent.now.app.find.guidepage.datamodel;

import java.util.ArrayList;
import java.util.List;

public class PopularRankData {

    public List<RankInfo> rankInfos;

    public PopularRankData() {
        rankInfos = new ArrayList<>();
    }

    public static class RankInfo {
        public String categoryName;
        public int category;
        public String jumpUrl;
        public String categoryDesc;
        public List<String> anchorPics;

        public RankInfo() {
            anchorPics = new ArrayList<>();
        }
    }
}
