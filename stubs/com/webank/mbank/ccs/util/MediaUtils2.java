// Stand-in for the webank ccs SDK's media helper (MediaMetadataRetriever).
package com.webank.mbank.ccs.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MediaUtils2 {

    /** Duration in milliseconds, 0 when it can't be read. */
    public static int getDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap getFrameAtTime(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Milliseconds to whole seconds, rounded. */
    public static int toSeconds(long millis) {
        return (int) ((millis + 500) / 1000);
    }
}
