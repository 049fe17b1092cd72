/*
 * Callback for a waiter: onReady after login data, onTimeout if the connect fails.
 */
package com.tencent.lcs.ipc;

public interface OnLcsReady {
    /**
     * LCS准备好了
     */
    public void onReady();

    /**
     * LCS连接超时
     */
    public void onTimeout();
}
