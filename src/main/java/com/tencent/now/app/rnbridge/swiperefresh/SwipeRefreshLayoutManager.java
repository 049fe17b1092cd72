package com.tencent.now.app.rnbridge.swiperefresh;

import com.facebook.react.uimanager.ViewManager;

/**
 * Lets React Native pages use the app's pull-to-refresh layout, under the name of its class.
 */
public class SwipeRefreshLayoutManager extends ViewManager<ReactSwipeRefreshLayout, Object> {

    @Override
    public String getName() {
        return "ReactSwipeRefreshLayout";
    }
}
