// Stand-in for the QQ short video utilities (com.tencent.mobileqq.shortvideo.util.VideoUtil, outside code): a video
// file's duration from its metadata.
package com.tencent.mobileqq.shortvideo.util;

import android.media.MediaMetadataRetriever;

public class VideoUtil {

    /** The duration in ms, 0 when it can't be read. */
    public static long getDurationOfVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
