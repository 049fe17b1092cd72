package com.tencent.hy.common.service;

import android.os.HandlerThread;

/**
 * The thread video frames are decoded on. Nothing in this build starts one; release() (on quitting
 * the app) ends it if one runs.
 */
public class VideoDecodeThreadMgr {
    private static HandlerThread decodeThread;

    public static synchronized void release() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }
}
