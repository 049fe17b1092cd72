/*
 * Deprecated interface that declares no methods at all.
 */
package com.tencent.now.framework.channel;

@Deprecated
public interface ICsRecv {

}
