/*
 * Holds one photo upload notification: feed info, progress, result and operation type, plus four
 * named notification kind values.
 */
package com.tencent.now.app.shortvideo.logic;

import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;

public class PhotoUploadEvent
{
    public static final int COMPOSITE_NOTIFY = 0;
    public static final int START_NOTIFY = 1;
    public static final int PROCESS_NOTIFY = 2;
    public static final int FINISH_NOTIFY = 3;
    public PicFeedUploadInfo info;
    public int process;
    public int result;
    public int operType;
}
