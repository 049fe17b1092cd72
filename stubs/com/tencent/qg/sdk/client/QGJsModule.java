// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// a module that answers JS requests.
package com.tencent.qg.sdk.client;

public interface QGJsModule {
    boolean handleJsRequest(String method, String param, BaseInvokeCallBack callBack);
}
