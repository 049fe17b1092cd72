package com.tencent.now.framework.callproto;

import android.net.Uri;
import android.os.Bundle;

/**
 * Entry of the call uris (AppRuntime.getCallHandler()): hands each to the CallPseudoProtoProxy
 * the start set.
 */
public class TCallHandler {

    CallPseudoProtoProxy callPseudoProtoProxy;

    public void setCallPseudoProtoProxy(CallPseudoProtoProxy proxy) {
        this.callPseudoProtoProxy = proxy;
    }

    /**
     * Null until the proxy is set, or when the proxy builds nothing for the uri.
     */
    public Object create(Uri uri, Bundle bundle) {
        if (callPseudoProtoProxy == null) {
            return null;
        }
        return callPseudoProtoProxy.create(uri, bundle);
    }
}
