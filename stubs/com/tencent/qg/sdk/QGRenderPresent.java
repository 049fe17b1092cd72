// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// what the renderer hands finished frames to.
package com.tencent.qg.sdk;

public interface QGRenderPresent {
    int presentRenderbuffer();

    void queueEvent(Runnable r);
}
