// Stand-in for the AEKit render SDK's render-thread handler (com.tencent.aekit.filter.thread.GlHandler, not served):
// a Handler on the render thread's looper.
package com.tencent.aekit.filter.thread;

import android.os.Handler;
import android.os.Looper;

public class GlHandler extends Handler {
    public GlHandler(Looper looper) {
        super(looper);
    }
}
