// Stand-in for the webank JS-bridge web view library (webview2, the maker's, served by no
// registry): a system WebView with a plain bridge. The page calls
// window.WeBridge.call(name, data, callbackId); the handler registered under name (a(name, handler))
// answers through WeBridge._onAnswer(callbackId, answer). a(name, data, callback) calls the page's
// WeBridge._onNative(name, data) and hands its return value to callback.
package com.webank.mbank.web.webview2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), "WeBridge");
    }

    /** Registers the handler for calls named name from the page. */
    public void a(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler name with data; its answer goes to callback (may be null). */
    public void a(String name, String data, final CallBackFunction callback) {
        String script = "window.WeBridge && WeBridge._onNative(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + ")";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.a(value);
                }
            }
        });
    }

    private class PageSide {
        @JavascriptInterface
        public void call(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) {
                        return;
                    }
                    handler.a(data, new CallBackFunction() {
                        @Override
                        public void a(String answer) {
                            evaluateJavascript("window.WeBridge && WeBridge._onAnswer(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
