// Stands in for the video SDK's watermark compositor (com.tencent.util), which re-encodes a video
// with an image over it. There is no video encoder in this build: start() reports the failure on
// a worker thread, and callers keep the video as it was.
package com.tencent.util;

import android.content.Context;

public class WaterMarkHelper {
    private final String srcPath;
    private final String dstPath;
    private final String markPath;
    private volatile IWatermarkProcessListener listener;

    public WaterMarkHelper(Context context, String srcPath, String dstPath, String markPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.markPath = markPath;
    }

    public void setListener(IWatermarkProcessListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IWatermarkProcessListener l = listener;
                if (l != null) {
                    l.onFailure("no video encoder: " + markPath + " not put on " + srcPath + " -> " + dstPath);
                }
            }
        }, "WaterMarkHelper").start();
    }

    public void stop() {
        listener = null;
    }
}
