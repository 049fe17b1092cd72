/*
 * A BridgeWebView subclass that only forwards the three standard constructors, so it can be
 * declared in XML layouts or built in code.
 */
package com.webank.mbank.ccs;

import android.content.Context;
import android.util.AttributeSet;

import com.webank.mbank.web.webview2.BridgeWebView;

public class CssWebView extends BridgeWebView {

    public CssWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CssWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CssWebView(Context context) {
        super(context);
    }
}
