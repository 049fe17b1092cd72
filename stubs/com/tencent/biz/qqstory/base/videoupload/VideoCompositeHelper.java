// Stand-in for the story SDK's video composition helper (com.tencent.biz.qqstory.base.videoupload, outside code):
// the duration of a video file, from its metadata; a file's suffix.
package com.tencent.biz.qqstory.base.videoupload;

import com.tencent.mobileqq.shortvideo.util.VideoUtil;

public class VideoCompositeHelper {

    /** The duration in ms, 0 when it can't be read. */
    public static long getVideoDuration(String path) {
        return VideoUtil.getDurationOfVideo(path);
    }

    /** The file name's extension without its dot ("mp3"), "" when it has none. */
    public static String getFileSuffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        int slash = path == null ? -1 : path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1) : "";
    }
}
