/*
 * Callback that receives a float progress value from nested scrolling.
 */
package com.tencent.now.app.userinfomation.userpage;

/**
 * 嵌套滚动SCROLL事件通知
 */
public interface INestScrollProgress {
    void onProgress(float progress);
}
