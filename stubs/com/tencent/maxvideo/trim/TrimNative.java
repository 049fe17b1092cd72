// Stand-in for the video trim SDK's native frame grabber (com.tencent.maxvideo.trim.TrimNative, a JNI library
// that is not available here). It grabs frames with the platform's MediaMetadataRetriever from the video that
// ThumbnailUtils.init opened.
package com.tencent.maxvideo.trim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

public class TrimNative {
    private static MediaMetadataRetriever sRetriever;

    public static synchronized void open(String videoPath) {
        close();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        sRetriever = retriever;
    }

    public static synchronized void close() {
        if (sRetriever != null) {
            try {
                sRetriever.release();
            } catch (Exception e) {
            }
            sRetriever = null;
        }
    }

    /** Draws the frame at startMs scaled into target; 0 on success, -1 when no video is open or no frame. */
    public static synchronized int getThumbnail(long startMs, long endMs, Bitmap target) {
        if (sRetriever == null || target == null) {
            return -1;
        }
        Bitmap frame = sRetriever.getFrameAtTime(startMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            return -1;
        }
        new Canvas(target).drawBitmap(frame, null, new Rect(0, 0, target.getWidth(), target.getHeight()), null);
        frame.recycle();
        return 0;
    }
}
