/*
 * Adapts RNRefreshLayout for React Native. It inflates a header with a prompt text and a loading
 * view, switches them according to pull and refresh callbacks, and forwards refreshes to a
 * RefreshListener. Refresh requests made before the first layout are held and applied once after
 * it. Horizontal gestures are left to children, and a vertical pull that this view takes over
 * notifies React Native that a native gesture started.
 */
package com.tencent.now.app.rnbridge.swiperefresh;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.tencent.component.core.log.LogUtil;
import com.tencent.webview.R;

public class ReactSwipeRefreshLayout extends RNRefreshLayout {

    private TextView headerText;
    private View loadingView;
    /**
     * Becomes true after the first onLayout; until then, setRefreshing only records the request.
     */
    private boolean hasLaidOut = false;

    /**
     * Whether the user has requested the refresh to be enabled or disabled. We
     * use this field to keep track of the intended state, so that we can avoid
     * signaling any refresh requests before the first onLayout call after the
     * property was changed.
     */
    private boolean pendingRefreshing = false;


    /**
     * Get the scaled touch slop distance for this view. Will be used to help determine if touches
     * are scrolls.
     */
    private int scaledTouchSlop;
    /**
     * X of the last ACTION_DOWN, used to detect horizontal movement.
     */
    private float downX;
    /**
     * Set once horizontal travel exceeds the slop, and stays true for the rest of the gesture.
     */
    private boolean isDragging;
    private RefreshListener refreshListener2;

    public ReactSwipeRefreshLayout(ReactContext reactContext) {
        super(reactContext);
        scaledTouchSlop = ViewConfiguration.get(reactContext).getScaledTouchSlop();
        View headerView = LayoutInflater.from(getContext())
            .inflate(R.layout.x_pull__refresh_header_layout, null);
        headerText = (TextView) headerView.findViewById(R.id.x_pull_refresh_text);
        // Release-to-refresh prompt, hidden until the pull reaches the threshold.
        headerText.setText("松开刷新数据");
        headerText.setVisibility(View.INVISIBLE);
        loadingView = headerView.findViewById(R.id.x_pull_refresh_loading);
        loadingView.setVisibility(View.INVISIBLE);
        setHeaderView(headerView);

        setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                LogUtil.i("RN_NOW", "onRefresh call");
                headerText.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if (ReactSwipeRefreshLayout.this.refreshListener2 != null) {
                    ReactSwipeRefreshLayout.this.refreshListener2.onRefresh();
                }
            }

            @Override
            public void onPullThresholdChanged(boolean ready) {
                if (ready) {
                    headerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOffsetChanged(int offset) {
                // The offset is the visible header height, so below 10 px the header is almost
                // retracted and the spinner is hidden.
                if (offset < 10) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        pendingRefreshing = refreshing;

        // 首次布局前只记录状态
        if (hasLaidOut) {
            super.setRefreshing(refreshing);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!hasLaidOut) {
            hasLaidOut = true;
            // hasLaidOut is now true, so the held value reaches super.setRefreshing; a held false
            // goes through setRefreshingState and does nothing when not refreshing.
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean intercept = false;
        // canIntercept runs first on every event so its drag state stays current, and the base
        // class is asked only while the gesture is not horizontal. notifyNativeGestureStarted
        // tells React Native's JS touch handling that a native view has taken the gesture.
        if (canIntercept(motionEvent) && super.onInterceptTouchEvent(motionEvent)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, motionEvent);
            intercept = true;
        }
        return intercept;
    }

    private boolean canIntercept(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Despite its name, this is horizontal travel; with a slop of 8 px, a move 12 px
                // sideways blocks interception for the rest of the gesture.
                final float downDY = Math.abs(event.getX() - downX);
                if (isDragging || downDY > scaledTouchSlop) {
                    isDragging = true;
                    result = false;
                } else {
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener2 = refreshListener;
    }

    interface RefreshListener {
        /**
         * Called when a refresh is requested.
         */
        void onRefresh();
    }
}
