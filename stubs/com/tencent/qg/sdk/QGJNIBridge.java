// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the JNI bridge: JS modules registered here get no calls (there is no JS engine), events and callbacks go nowhere,
// and a synchronous JS call answers null.
package com.tencent.qg.sdk;

import android.content.Context;

import com.tencent.qg.sdk.client.QGJsModule;
import com.tencent.qg.sdk.invoke.ModuleEngine;

import org.json.JSONObject;

public class QGJNIBridge {
    private final Context context;
    private final ModuleEngine moduleEngine;
    private QGJsModule jsModule;

    public QGJNIBridge(Context context, ModuleEngine moduleEngine) {
        this.context = context;
        this.moduleEngine = moduleEngine;
    }

    public void nativeAttach() {
    }

    public void registerQGJsModule(QGJsModule module) {
        jsModule = module;
    }

    public void unRegisterQGJsModule() {
        jsModule = null;
    }

    public void dispatchJSEventByHandle(int contextId, String event, JSONObject value) {
    }

    public String syncCallJSFunctionByHandle(int contextId, String moduleName, String params) {
        return null;
    }

    public void nativeInvokeCallbackByHandle(int contextId, String callbackId, byte[] data, long time) {
    }
}
