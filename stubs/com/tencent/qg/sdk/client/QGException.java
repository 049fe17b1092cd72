// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// a failed engine call.
package com.tencent.qg.sdk.client;

public class QGException extends Exception {
    public QGException(String message) {
        super(message);
    }

    public QGException(String message, Throwable cause) {
        super(message, cause);
    }
}
