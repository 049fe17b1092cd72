/*
 * Carries one upload notification. operType picks one of the four kinds below, process holds the
 * 0-100 progress, and result and info describe a finished upload.
 */
package com.tencent.now.app.shortvideo.logic;

public class ShortVideoUploadEvent {
    // 合成消息
    public static final int COMPOSITE_NOTIFY = 0;
    // 开始上传
    public static final int START_NOTIFY = 1;
    // 上传进度(0-100)
    public static final int PROCESS_NOTIFY = 2;
    // 上传结果
    public static final int FINISH_NOTIFY = 3;

    public VideoFeedsUploader.UploadResult result;
    public VideoFeedsUploader.UploadInfo info;
    public int operType;
    public int process;
}
