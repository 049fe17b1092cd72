/*
 * Failed variant of the upload feed item. It reuses the parent constructors, then switches
 * uploadType to FAILED and replaces the inherited type. A feed data manager can be attached after
 * construction and read back later.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.now.app.mainpage.logic.BaseFeedDataMgr;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;

public class UploadFollowFeedFailedData extends UploadFollowFeedData {
    private BaseFeedDataMgr feedDataMgr;

    public UploadFollowFeedFailedData(VideoFeedsUploader.UploadInfo info) {
        // The parent constructor sets UPLOADING, so these overrides must come after it or they
        // would be overwritten.
        super(info);
        uploadType = UploadType.FAILED;
        this.type = 17;

    }

    public UploadFollowFeedFailedData(PicFeedUploadInfo info) {
        super(info);
        uploadType = UploadType.FAILED;
        this.type = 17;
    }

    public void setFeedDataMgr(BaseFeedDataMgr dataMgr) {
        this.feedDataMgr = dataMgr;
    }

    public BaseFeedDataMgr getFeedDataMgr() {
        return this.feedDataMgr;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return false;
    }
}
