/*
 * A plain holder for the details of one video upload outcome, carried as an event.
 */
package com.tencent.now.app.mainpage.event;

import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;

/**
 * video upload event
 */

public class UploadVideoEvent
{
    public VideoFeedsUploader.UploadInfo uploadInfo;
    public int resultCode;
    public VideoFeedsUploader.UploadResult uploadResult;
    public int position;

}
