// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// a context's settings: the business script path.
package com.tencent.qg.sdk.client;

public class QGConfig {
    public String businessPath;

    public QGConfig(String businessPath) {
        this.businessPath = businessPath;
    }

    public QGConfig(QGConfig other) {
        this.businessPath = other.businessPath;
    }
}
