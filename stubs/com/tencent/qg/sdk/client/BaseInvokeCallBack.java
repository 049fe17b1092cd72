// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the answer a module gives a JS request.
package com.tencent.qg.sdk.client;

public abstract class BaseInvokeCallBack {
    public abstract void exec(int retCode, Object data);
}
