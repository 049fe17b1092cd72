package com.tencent.shortvideoplayer.data;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.now.app.start.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed item of the short-video player: a video (type 1 records, 4 pictures) with its
 * publisher, anchor and comment settings.
 */
public class VideoData {
    public int type;
    public int videoType;
    public int source;
    public int sourceType;
    public String feedId;
    public String videoId;
    public String videoUrl;
    public String recordId;
    public String title;
    public String caption;
    public String avatarUrl;
    /** Where the feed leads (the anchor's room link). */
    public String jumpUrl;
    public String anchorId;
    public String anchorName;
    public String recorderName;
    public long anchorUid;
    public long anchorUin;
    public long recorderUid;
    public long recorderUin;
    public long publisherUid;
    public long ownerUid;
    public int roomStatus;
    /** The feed's state; in state 4 the comment area offers neither input nor the no-permission notice. */
    public int state;
    public long timestamp;
    public long createTime;
    public LocationInfo locationInfo;
    public List<Pair<Long, String>> atNames = new ArrayList<>();
    public ArrayList<ImageData> images = new ArrayList<>();
    public boolean commentDisabled;
    public boolean commentScrollDisabled;
    /** The feed's likes, and whether the viewer has liked it. */
    public int likeNum;
    public boolean isLike;

    public boolean isInvalid() {
        return TextUtils.isEmpty(feedId);
    }

    public boolean isCommentDisabled() {
        return commentDisabled;
    }

    public boolean isCommentScrollDisabled() {
        return commentScrollDisabled;
    }
}
