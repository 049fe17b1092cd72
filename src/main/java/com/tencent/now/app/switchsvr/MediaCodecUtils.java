/*
 * Logs every video type of every codec the platform lists, once per process, noting whether each
 * codec is an encoder or a decoder.
 */
package com.tencent.now.app.switchsvr;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.tencent.component.core.log.LogUtil;

/**
 * The device's video codecs, read once after the AV start (AVInitTask) and written to the log.
 */
public class MediaCodecUtils {
    private static final String TAG = "MediaPESdk|AVInitTask|MediaCodecUtils";
    private static boolean loaded = false;

    public static synchronized void loadCodecInfo() {
        if (loaded) {
            return;
        }
        // The flag is set before the scan, so a second call, even one waiting on the lock, returns
        // at once.
        loaded = true;
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            for (String type : info.getSupportedTypes()) {
                // Types that are not video, such as audio ones, are skipped.
                if (type.startsWith("video/")) {
                    LogUtil.i(TAG, "codec " + info.getName() + " " + type + (info.isEncoder() ? " encoder" : " decoder"));
                }
            }
        }
    }
}
