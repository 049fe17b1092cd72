/*
 * Declares a base scroll listener with no-op callbacks and three scroll-state values, so
 * subclasses override only the state-change or visible-range callback they need.
 */
package com.tencent.now.framework.feedsreport.interfaces;

import android.view.View;

/**
 * list增加onscroll监听器
 * 
 */
public interface IAddScrollList{
    /**
     * 滚动状态触发类
     * 
     */
    public abstract class MOnScrollListener{
        public int STATE_IDLE = 0;
        public int STATE_TOUCH_SCROLL = 1;
        public int STATE_FLING = 2;

        public void onScrollStateChanged(View view, int scrollState) {
        }

        public void onScrolled(View view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
        }
    }
}
