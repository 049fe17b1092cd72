/*
 * Receives the stored share result when the share flow finishes.
 */
package com.tencent.now.share.ui;

/**
 *
 * finish ProxyActivity callback
 */
public interface FinishProxyActivityCallback {
    void onFinish(boolean shareSuccess);
}
