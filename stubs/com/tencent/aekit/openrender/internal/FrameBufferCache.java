// Stand-in for the AEKit render SDK's frame pool (com.tencent.aekit.openrender.internal.FrameBufferCache, not
// served): frames given back for reuse; destroy() deletes their GL objects (on the GL thread).
package com.tencent.aekit.openrender.internal;

import java.util.ArrayList;
import java.util.List;

public class FrameBufferCache {
    private static final FrameBufferCache INSTANCE = new FrameBufferCache();
    private final List<Frame> frames = new ArrayList<>();

    public static FrameBufferCache getInstance() {
        return INSTANCE;
    }

    public synchronized void destroy() {
        for (Frame frame : frames) {
            frame.d();
        }
        frames.clear();
    }
}
