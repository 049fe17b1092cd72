/*
 * A LiteLiveListView that reports when the user starts and stops scrolling. Touch events go
 * through a GestureProxy only while a ScrollStateListener is set. The proxy's callbacks forward to
 * whichever listener is current at that moment, and the list's own touch handling stays unchanged.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.now.app.common.widget.GestureProxy;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;

public class HomeListView extends LiteLiveListView {

    private GestureProxy<HomeListView> gestureProxy;
    private GestureProxy.ScrollStateListener scrollStateListener;

    public HomeListView(Context context) {
        super(context);
        initGesture(context);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public HomeListView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    /**
     * Each callback reads the field at call time, so replacing or clearing the listener later
     * takes effect without rebuilding the proxy.
     */
    private void initGesture(Context context) {
        // forwards scroll start/stop to the listener set from outside
        gestureProxy = new GestureProxy<>(this, context,
                new GestureProxy.ScrollStateListener() {
                    @Override public void onScrollStart() {
                        if (null != scrollStateListener) {
                            scrollStateListener.onScrollStart();
                        }
                    }

                    @Override public void onScrollStop() {
                        if (null != scrollStateListener) {
                            scrollStateListener.onScrollStop();
                        }
                    }
                });
    }

    public void setScrollStateListener(GestureProxy.ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a listener the proxy is skipped. In every case the event still reaches the list
        // through super, and super's result is returned.
        if (null != scrollStateListener) {
            gestureProxy.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
