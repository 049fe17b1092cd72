package com.tencent.biz.qqstory.photo.model;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.now.app.start.location.LocationInfo;

import java.util.ArrayList;

/**
 * A picture feed being published: its photos, text, topics and location, and its upload state
 * (1 uploading, 2 failed, 3 done). Saved as JSON for the failed-upload list.
 */
public class PicFeedUploadInfo {
    public ArrayList<LocalMediaInfo> photoInfo = new ArrayList<>();
    public ArrayList<String> topic = new ArrayList<>();
    public String desc;
    public String feedId;
    public long timeStamp;
    public long uin;
    public int uploadStatus;
    public String lat;
    public String lng;
    public String city;
    public LocationInfo locationInfo;

    public PicFeedUploadInfo() {
    }

    public PicFeedUploadInfo(PicFeedUploadInfo other) {
        this.photoInfo = other.photoInfo;
        this.topic = other.topic;
        this.desc = other.desc;
        this.feedId = other.feedId;
        this.timeStamp = other.timeStamp;
        this.uin = other.uin;
        this.uploadStatus = other.uploadStatus;
        this.lat = other.lat;
        this.lng = other.lng;
        this.city = other.city;
        this.locationInfo = other.locationInfo;
    }
}
