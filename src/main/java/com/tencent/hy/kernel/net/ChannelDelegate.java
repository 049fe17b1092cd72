/*
 * Empty interface that declares no methods; ChannelManager implements it.
 */
package com.tencent.hy.kernel.net;

public interface ChannelDelegate {

}
