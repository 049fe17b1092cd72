/*
 * Claims each touch gesture for the web view while the finger is down, then hands interception
 * back to the parent when the finger lifts.
 */
package com.webank.mbank.ccs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.webank.mbank.web.webview2.BridgeWebView;

/**
 * 复写onInterceptTouchEvent，并通过requestDisallowInterceptTouchEvent让父布局不拦截滑动事件，由WebView自己处理
 */
class InScrollWebView extends BridgeWebView {
    public InScrollWebView(Context context) {
        super(context);
    }

    public InScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // From the first touch, the parent and its ancestors are asked not to intercept,
                // so a scrolling container can't take over the drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The web view's own interception still follows BridgeWebView's logic; only the parent's
        // behaviour is changed.
        return super.onInterceptTouchEvent(ev);
    }
}
