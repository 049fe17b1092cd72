/*
 * Forwards incoming URIs and their extras to a single replaceable OnPsudoProto handler, which is
 * set through setHandler.
 */
package com.tencent.now.framework.pseudoproto;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.now.framework.pseudoproto.impl.OnPsudoProto;

/**
 * 协议入口
 */
public class TNowHandler {

    OnPsudoProto handler;

    public void setHandler(OnPsudoProto handler) {
        this.handler = handler;
    }

    /**
     * Does nothing while no handler is set, and passes uri on unchecked, so a null uri reaches
     * handle.
     */
    public void dispatch(Uri uri, Bundle extras) {
        if (handler != null)
            handler.handle(uri, extras);
    }

    /**
     * 以字符串形式分发uri
     *
     * @param uri
     */
    public void dispatchUri(String uri, Bundle bundle) {
        // A null string is dropped here; otherwise Uri.parse builds the Uri that is handed on.
        if (handler != null && uri != null) {
            handler.handle(Uri.parse(uri), bundle);
        }
    }

}
