/*
 * Mutable data holder for one item in the short-video pager. The code that parses the video list
 * fills it, and plugins read it through getData or getDataList2. Its fields are public and nothing
 * validates them.
 */
package com.tencent.mainpageshortvideo.shortvideo.datamanager;

import com.tencent.now.app.start.location.LocationInfo;

import java.util.ArrayList;

/**
 *  短视频列表数据
 */
public class MainPageShortVideoData {
    public String tag;
    public String vid;
    public String title;

    /**
     * This is a non-static inner class, so building one needs an enclosing item, e.g. item.new
     * RichElement(type, text, url).
     */
    public class RichElement {
        public int  type;
        public String  text;
        public String  url;
        public RichElement(int type,String text,String url) {
            this.type = type;
            this.text = text;
            this.url = url;
        }
    }

    public String coverUrl;
    public int width;
    public int height;
    public String picUrl;
    public String videoUrl;
    public String anchorId;
    public long roomId;
    public String roomName;
    public String doodlePicUrl;
    public String playUrl;
    public boolean followed;
    public int likeCount;
    public int commentCount;
    public long videoCreateTime;
    public long createTime;
    public boolean liked;
    public boolean isListening;
    public LocationInfo locationInfo;
    public long lastUpdateTime;
    public int pageIndex;
    public String extraInfo;
    public boolean muted;
    public String anchorName;
    public String shareUrl;
    public long commentNum;
    public int sourceType;
    /**
     * Starts empty rather than null, so callers can iterate without a null check unless the field
     * is reassigned.
     */
    public ArrayList<RichElement> richElements = new ArrayList<>();

    public int status;
    public String jumpUrl;
    public int selectedIndex = 0;
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
