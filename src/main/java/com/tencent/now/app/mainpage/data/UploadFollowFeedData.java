/*
 * Wraps a pending video or picture upload as a feed item. Each constructor stores one info object
 * and sets the matching feedType, the inherited type and loadState, a creation time and the
 * UPLOADING state. isValid checks that the info for that feed type is usable, and equals matches
 * only the same instance.
 */
package com.tencent.now.app.mainpage.data;

import android.text.TextUtils;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;

public class UploadFollowFeedData extends BaseHomepageData {
    public enum FeedType {
        VIDEO, PIC
    }

    public enum UploadType {
        UPLOADING,
        FAILED
    }

    public UploadType uploadType;
    public VideoFeedsUploader.UploadInfo videoUploadInfo;

    public PicFeedUploadInfo picInfo;

    // 发布的时间
    public long createdTime = 0;
    public FeedType feedType;

    public UploadFollowFeedData(VideoFeedsUploader.UploadInfo info) {
        this.videoUploadInfo = info;
        this.type = 16;
        this.loadState = 1;
        // Uses the upload's sequence value when it is positive, and otherwise the current
        // wall-clock millis, so video items always get a positive createdTime.
        if (info.videoCreatedSeq > 0) {
            this.createdTime = info.videoCreatedSeq;
        } else {
            this.createdTime = System.currentTimeMillis();
        }
        this.uploadType = UploadType.UPLOADING;
        this.feedType = FeedType.VIDEO;
    }

    /**
     * 图片上传
     */
    public UploadFollowFeedData(PicFeedUploadInfo info) {
        this.picInfo = info;
        this.type = 16;
        this.loadState = 1;
        // The picture timestamp is copied as is, so a zero or negative value makes isValid return
        // false.
        this.createdTime = info.timeStamp;
        this.feedType = FeedType.PIC;
        this.uploadType = UploadType.UPLOADING;
    }

    public boolean isValid() {
        boolean valid = true;
        switch (feedType) {
        case VIDEO:
            // A video item needs upload info, a nonempty md5 and a positive time.
            if (videoUploadInfo == null || TextUtils.isEmpty(videoUploadInfo.md5)
                    || createdTime <= 0) {
                valid = false;
            }
            break;
        case PIC:
            // A picture item needs info, a positive time and at least one photo.
            if (picInfo == null || createdTime <= 0 || picInfo.photoInfo.size() <= 0) {
                valid = false;
            }
            break;
        default:
            valid = false;
            break;
        }
        if (!valid) {
            LogUtil.d("UploadFollowFeedData", "data not available");
        }
        return valid;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return false;

    }
}
