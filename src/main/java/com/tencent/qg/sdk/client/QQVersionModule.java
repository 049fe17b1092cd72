/*
 * Sample JS module, registered under the name mqq, that answers two method names with the same
 * fixed version string and code 0 through the callback; any other method is reported as unhandled.
 */
package com.tencent.qg.sdk.client;

/**
 * Model Demo, create your JsModule if needed
 */
public class QQVersionModule extends BaseJsModule {

    @Override
    public boolean handleJsRequest(String method, String param, BaseInvokeCallBack baseInvokeCallBack) {
        boolean handle = false;

        if ("getQQVersionSync".equals(method)) {
            baseInvokeCallBack.exec(0, "8.0.0");
            handle = true;
        }
        else if ("getQQVersion".equals(method)) {
            baseInvokeCallBack.exec(0, "8.0.0");
            handle = true;
        }
        return handle;
    }



    @Override
    public String getModuleName() {
        return "mqq";
    }
}
