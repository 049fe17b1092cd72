// Stand-in for the X5 browser core SDK (com.tencent.smtt): the value callback of its WebView calls.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
