/*
 * Deprecated callback interface with one no-argument timeout method.
 */
package com.tencent.now.framework.channel;

@Deprecated
public interface ICsTimeout {

    void onTimeout();

}
